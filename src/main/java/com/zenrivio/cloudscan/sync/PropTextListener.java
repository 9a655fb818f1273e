/*
 * Collects description texts from a prop element under the trust or priv reputation and adds each
 * to that reputation's descriptions list.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.TextElementListener;

import java.util.LinkedList;

import org.xml.sax.Attributes;

class PropTextListener implements TextElementListener {

	final ResponseParser parser;
	final String key;
	boolean active;
	boolean isPriv;
	PropTextListener(ResponseParser parser, String key) {
		this.parser = parser;
		this.key = key;
		active = false;
		isPriv = false;
	}

	@Override
	public void start(Attributes attributes) {
		active = true;
		// The key decides the target: "priv" goes to cloudInfo and any other key goes to the trust
		// reputation.
		isPriv = "priv".equals(key);
		if (active) {
			if (isPriv) {
				// Both reputation objects come from ReputationListener.start on the parent
				// element, which fires before this child starts.
				if (parser.currentApp.cloudInfo.descriptions == null) {
					parser.currentApp.cloudInfo.descriptions = new LinkedList<String>();
				}
			} else {
				if (parser.currentApp.reputation.descriptions == null) {
					parser.currentApp.reputation.descriptions = new LinkedList<String>();
				}
			}
		}
	}

	@Override
	public void end(String body) {
		if (active) {
			if (isPriv) {
				parser.currentApp.cloudInfo.descriptions.add(body);
			} else { // Trust case
				parser.currentApp.reputation.descriptions.add(body);
			}
			// Cleared so an end without a matching start adds nothing.
			active = false;
		}
	}
}
