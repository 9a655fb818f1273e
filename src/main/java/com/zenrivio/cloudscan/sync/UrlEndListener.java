package com.zenrivio.cloudscan.sync;

import android.sax.EndElementListener;

/**
 * When any of the four fields is missing, all of them stay set and carry into the next url
 * element.
 */
class UrlEndListener implements EndElementListener {
	final ResponseParser parser;
	UrlEndListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end() {
		// the collected url values are only reset once all four are present
		if ((parser.urlName != null) &&
			(parser.urlRating != null) &&
			(parser.urlScore != null) &&
			(parser.urlTimestamp != null)) {

			parser.urlName = null;
			parser.urlRating = null;
			parser.urlScore = null;
			parser.urlTimestamp = null;
		}
	}
}
