/*
 * Opens and closes one app record for each app element. The start builds a fresh ScanResult with
 * an AppInfo from the element's attributes, and child listeners then fill it in. The end turns
 * malware values stashed by AppPropListener into the trust reputation, appends the record to the
 * response and clears currentApp.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

class AppElementListener implements ElementListener {
	final ResponseParser parser;
	AppElementListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes) {
		parser.currentApp = new ScanResult();
		parser.currentApp.appInfo = new AppInfo();
		// Attribute names match case-insensitively; unmatched attributes are ignored.
		for (int i = 0; i < attributes.getLength(); i++) {
			String localName = attributes.getLocalName(i);
			String value = attributes.getValue(i);

			if (localName.equalsIgnoreCase("name")) {
				parser.currentApp.appInfo.packageName = value;
			} else if (localName.equalsIgnoreCase("ver")) {
				// A non-numeric ver or size attribute becomes -1.
				parser.currentApp.appInfo.versionCode = ResponseParser.parseIntOr(value, -1);
			} else if (localName.equalsIgnoreCase("hash")) {
				parser.currentApp.appInfo.appHash = value;
			} else if (localName.equalsIgnoreCase("size")) {
				parser.currentApp.appInfo.size = ResponseParser.parseLongOr(value, -1);
			}
		}
	}

	@Override
	public void end() {
		if (parser.currentApp != null) {
			// Runs only when a mwtype prop was seen for this app.
			if (parser.mwType != null) {
				MalwareName mwName = new MalwareName(parser.mwName, parser.mwType, parser.mwTypesDb);
				if (parser.currentApp.reputation == null) {
					parser.currentApp.reputation = new TrustReputation(parser.currentApp.appInfo.packageName);
				}

				// malware types 1..8 set the risk level: 3 for types 3 and 8, 4 for the others
				if ((mwName.type >= 1) && (mwName.type <= 8)) {
					if ((mwName.type != 3)
							&& (mwName.type != 8)) {
						parser.currentApp.reputation.rating = 4;
					} else {
						parser.currentApp.reputation.rating = 3;
					}
				}
				parser.currentApp.reputation.trustDetail = mwName;

				// Cleared so the next app does not inherit these values.
				parser.mwName = null;
				parser.mwType = null;
				parser.mwTypesDb = null;
			}
			parser.result.results.add(parser.currentApp);
			// Null again, so text listeners that check currentApp ignore elements between apps.
			parser.currentApp = null;
		}
	}
}
