package com.zenrivio.cloudscan.sync;

import android.sax.ElementListener;

import org.xml.sax.Attributes;

/**
 * Stores the code attribute of appCategory as the app's category code.
 */
class AppCategoryElementListener implements ElementListener {
	final ResponseParser parser;

	AppCategoryElementListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes) {
		if (parser.currentApp != null) {
			parser.currentApp.appInfo.categoryCode = attributes.getValue("", "code");
		}
	}

	@Override
	public void end() {
	}
}
