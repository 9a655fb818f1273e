/*
 * Copies an app's category text into its AppInfo, ignoring the element outside an app.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

class AppCategoryListener implements EndTextElementListener {
	final ResponseParser parser;
	AppCategoryListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if (parser.currentApp != null) {
			parser.currentApp.appInfo.category = body;
		}
	}
}
