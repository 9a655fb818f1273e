/*
 * Sets the name of the url being built; it needs the currentUrl created by
 * TrustUrlElementListener's start.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

class TrustUrlNameListener implements EndTextElementListener {
	final ResponseParser parser;
	TrustUrlNameListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		parser.currentUrl.name = body;
	}
}
