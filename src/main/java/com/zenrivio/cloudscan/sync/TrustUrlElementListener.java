/*
 * Builds one RatingURL for each url element under the trust reputation. The start ensures the
 * riskyUrls list exists and sets a new currentUrl, the name and rating listeners fill it, and the
 * end appends it and clears currentUrl. The trust reputation must already exist.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.ElementListener;

import java.util.LinkedList;

import org.xml.sax.Attributes;

class TrustUrlElementListener implements ElementListener {
	final ResponseParser parser;
	TrustUrlElementListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes) {
		if (parser.currentApp.reputation.riskyUrls == null) {
			parser.currentApp.reputation.riskyUrls = new LinkedList<RatingURL>();
		}

		parser.currentUrl = new RatingURL();
	}

	@Override
	public void end() {
		if (parser.currentUrl != null) {
			parser.currentApp.reputation.riskyUrls.add(parser.currentUrl);
			parser.currentUrl = null;
		}

	}
}
