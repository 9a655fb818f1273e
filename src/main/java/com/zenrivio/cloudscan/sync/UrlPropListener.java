/*
 * Reads prop elements under an app url. The first attribute value picks rating, score or
 * timestamp, and the element's text is stored in the matching parser field. UrlEndListener clears
 * these fields once all four url values are present.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

class UrlPropListener implements TextElementListener {

	static final int STATE_UNKNOWN = -1;
	static final int STATE_RATING = 0;
	static final int STATE_SCORE = 1;
	static final int STATE_TIMESTAMP = 2;

	final ResponseParser parser;
	/**
	 * Kept between elements: it is set at start and read at end.
	 */
	int state;
	UrlPropListener(ResponseParser parser) {
		this.parser = parser;
		state = STATE_UNKNOWN;
	}

	@Override
	public void start(Attributes attributes) {
		String name = "";
		if (attributes.getLength() > 0) {
			name = attributes.getValue(0);
		}

		if (name.equalsIgnoreCase("rating")) {
			state = STATE_RATING;
		} else if (name.equalsIgnoreCase("score")) {
			state = STATE_SCORE;
		} else if (name.equalsIgnoreCase("timestamp")) {
			state = STATE_TIMESTAMP;
		}
	}

	@Override
	public void end(String body) {
		switch (state) {
			case STATE_RATING:
				parser.urlRating = body;
				break;
			case STATE_SCORE:
				parser.urlScore = body;
				break;
			case STATE_TIMESTAMP:
				parser.urlTimestamp = body;
			// Timestamp falls through to the empty break, so only one field is written.
			case STATE_UNKNOWN:
			default:
				break;
		}
	}
}
