/*
 * Pairs a threat read from the database with its rowid, the key for later updates and deletes.
 */
package com.zenrivio.dsf.threat;

import com.zenrivio.dsf.scan.core.Threat;

public class ThreatRecord {

	public final long rowId;
	public final Threat threat;

	ThreatRecord(long rowId, Threat threat) {
		this.rowId = rowId;
		this.threat = threat;
	}
}
