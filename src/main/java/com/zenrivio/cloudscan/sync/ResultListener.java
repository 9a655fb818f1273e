/*
 * Parses the result text as the current app's result code, using -1 when it is not a number, and
 * ignores it outside an app.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

class ResultListener implements EndTextElementListener {
	final ResponseParser parser;
	ResultListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if (parser.currentApp != null) {
			parser.currentApp.result = ResponseParser.parseIntOr(body, -1);
		}
	}
}
