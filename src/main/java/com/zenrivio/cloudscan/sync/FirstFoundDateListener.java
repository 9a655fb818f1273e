/*
 * Converts the firstFoundDate text with DateUtils.parseTime2 into the current app's updateTime,
 * ignoring it outside an app.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

class FirstFoundDateListener implements EndTextElementListener {
	final ResponseParser parser;
	FirstFoundDateListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if (parser.currentApp != null) {
			parser.currentApp.appInfo.updateTime = DateUtils.parseTime2(body);
		}
	}
}
