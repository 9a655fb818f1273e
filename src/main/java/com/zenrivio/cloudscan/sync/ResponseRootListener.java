/*
 * Creates the ScanResponse at the response element's start for the other listeners to fill. At its
 * end it clears the parser's rootElement, so parse2 builds a new tree on each call.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.ElementListener;

import com.zenrivio.debug.LoggerHolder;

import org.xml.sax.Attributes;

class ResponseRootListener implements ElementListener {
	final ResponseParser parser;
	ResponseRootListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes) {
		parser.result = new ScanResponse();
	}


	@Override
	public void end() {
		parser.rootElement = null;
		LoggerHolder.verbose("ResponseParser", "end !!!!");
	}
}
