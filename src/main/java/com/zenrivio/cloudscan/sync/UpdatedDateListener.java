/*
 * Converts the updatedDate text with DateUtils.parseTime2 and stores it in the current app's
 * rputVersion, ignoring it outside an app.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

class UpdatedDateListener implements EndTextElementListener {
	final ResponseParser parser;
	UpdatedDateListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if (parser.currentApp != null) {
			parser.currentApp.appInfo.rputVersion = DateUtils.parseTime2(body);
		}
	}
}
