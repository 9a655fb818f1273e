/*
 * Maps the url rating letter with parseRating onto the url being built, so for example "R" becomes
 * 3.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

class TrustUrlRatingListener implements EndTextElementListener {
	final ResponseParser parser;
	TrustUrlRatingListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		parser.currentUrl.rating = parser.parseRating(body);
	}
}
