/*
 * Handles app prop elements, whose first attribute value names the property. The mwname, mwtype
 * and mwtypesdb texts are stashed in the parser for AppElementListener to consume at the app's
 * end. The whitelist text sets the privacy reputation's markets to 1 or 0.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

class AppPropListener implements TextElementListener {
	static final int STATE_UNKNOWN = -1;
	static final int STATE_MALWARE = 0;
	static final int STATE_MALWARE_TYPE = 1;
	static final int STATE_TYPES_DB = 2;
	static final int STATE_WHITELIST = 3;

	final ResponseParser parser;
	/**
	 * Set at each start and read at the matching end; an unrecognised name gives STATE_UNKNOWN, so
	 * that element's text is dropped.
	 */
	int state;
	AppPropListener(ResponseParser parser) {
		this.parser = parser;
		state = STATE_UNKNOWN;
	}

	@Override
	public void start(Attributes attributes) {
		String name = "";
		if (attributes.getLength() > 0) {
			// The first attribute is used by position, whatever its own name is.
			name = attributes.getValue(0);
		}

		if (name.equalsIgnoreCase("mwname")) {
			state = STATE_MALWARE;
		} else if (name.equalsIgnoreCase("mwtype")) {
			state = STATE_MALWARE_TYPE;
		} else if (name.equalsIgnoreCase("mwtypesdb")) {
			state = STATE_TYPES_DB;
		} else if (name.equalsIgnoreCase("whitelist")) {
			state = STATE_WHITELIST;
		} else {
			state = STATE_UNKNOWN;
		}
	}

	@Override
	public void end(String body) {
		switch (state) {
			case STATE_MALWARE:
				parser.mwName = body;
				break;
			case STATE_MALWARE_TYPE:
				parser.mwType = body;
				break;
			case STATE_TYPES_DB:
				parser.mwTypesDb = body;
				break;
			case STATE_WHITELIST:
				if (parser.currentApp.cloudInfo == null) {
					// Created here when no priv reputation element has created it yet.
					parser.currentApp.cloudInfo = new PrivacyReputation(parser.currentApp.appInfo.packageName);
				}
				// Example: "TRUE" stores 1 and "no" stores 0.
				parser.currentApp.cloudInfo.markets = parser.parseBoolean(body);
				break;
			case STATE_UNKNOWN:
			default:
				break;
		}
	}
}
