/*
 * Brackets one trust or priv reputation element of the current app. At its start it creates the
 * matching reputation object if it is missing, so child listeners can write into it. At its end it
 * copies the texts that StringListListeners gathered from the child elements into that object
 * through the parser's read methods.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

class ReputationListener implements ElementListener {

	final ResponseParser parser;
	final String key;
	boolean isPriv;
	boolean isTrust;
	ReputationListener(ResponseParser parser, String key) {
		this.parser = parser;
		this.key = key;
		// The key is fixed for each instance, so one instance serves that kind of element for
		// every app in the reply.
		isPriv = "priv".equals(key);
		isTrust = "trust".equals(key);
	}

	@Override
	public void start(Attributes attributes) {
		if (isPriv && (parser.currentApp.cloudInfo == null)) {
			parser.currentApp.cloudInfo = new PrivacyReputation(parser.currentApp.appInfo.packageName);
		}
		if (isTrust && (parser.currentApp.reputation == null)) {
			parser.currentApp.reputation = new TrustReputation(parser.currentApp.appInfo.packageName);
		}
	}

	@Override
	public void end() {
		// Privacy reads seven fields, while trust reads only score, devScore and rating.
		if (isPriv) {
			if (parser.privValues != null) {
				parser.readScore(parser.currentApp.cloudInfo, parser.privValues);
				parser.readDevScore(parser.currentApp.cloudInfo, parser.privValues);
				parser.readRating(parser.currentApp.cloudInfo, parser.privValues);
				parser.readCategoryScore(parser.currentApp.cloudInfo, parser.privValues);
				parser.readCategoryRating(parser.currentApp.cloudInfo, parser.privValues);
				parser.readNotable(parser.currentApp.cloudInfo, parser.privValues);
				parser.readSummary(parser.currentApp.cloudInfo, parser.privValues);
			}
		} else {
			if (parser.trustValues != null) {
				parser.readScore(parser.currentApp.reputation, parser.trustValues);
				parser.readDevScore(parser.currentApp.reputation, parser.trustValues);
				parser.readRating(parser.currentApp.reputation, parser.trustValues);
			}
		}
	}
}
