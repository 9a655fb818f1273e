/*
 * Stores the prevalence text as a long on the current app; text that is not a number stores 0, and
 * outside an app the text is dropped.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

class PrevalenceListener implements EndTextElementListener {
	final ResponseParser parser;
	PrevalenceListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if (parser.currentApp != null) {
			parser.currentApp.appInfo.prevalence = ResponseParser.parseLongOr(body, 0);
		}
	}
}
