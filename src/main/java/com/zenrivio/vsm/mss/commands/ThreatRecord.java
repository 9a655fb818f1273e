/*
 * Holds one removed threat's type code and category text, gathered during a scan for its report.
 */
package com.zenrivio.vsm.mss.commands;

public  class ThreatRecord {
	final VsmCommandsObserver owner;
	public String type = null;
	public String text = null;

	ThreatRecord(VsmCommandsObserver owner, String type, String text) {
		this.owner = owner;
		this.type = type;
		this.text = text;
	}

}
