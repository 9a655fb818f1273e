/*
 * Appends each source text to the current app's markets list, creating the list on first use, so
 * several source elements accumulate in document order.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

class SourceTextListener implements EndTextElementListener {

	final ResponseParser parser;
	SourceTextListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if (parser.currentApp != null) {
			if (parser.currentApp.appInfo.markets == null) {
				parser.currentApp.appInfo.markets = new LinkedList<String>();
			}
			parser.currentApp.appInfo.markets.add(body);
		}
	}
}
