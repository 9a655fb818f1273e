/*
 * Reads a response error element. Its code attribute goes into the result's errCode, or -1 when it
 * is not a number, and its text becomes errMsg once a code attribute has been seen.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.TextElementListener;

import com.zenrivio.debug.LoggerHolder;

import org.xml.sax.Attributes;

class ErrorListener implements TextElementListener {

	final ResponseParser parser;
	/**
	 * Never reset, so it stays set for any later error element too.
	 */
	boolean inError;
	ErrorListener(ResponseParser parser) {
		this.parser = parser;
		inError = false;
	}

	@Override
	public void start(Attributes attributes) {
		int count = attributes.getLength();
		for (int i = 0; i < count; i++) {
			String localName = attributes.getLocalName(i);
			if ("code".equalsIgnoreCase(localName)) {
				String value = attributes.getValue(i);
				parser.result.errCode = ResponseParser.parseIntOr(value, -1);
				inError = true;
			}
		}
	}

	@Override
	public void end(String body) {
		if (inError) {
			parser.result.errMsg = body;
			LoggerHolder.verbose("ResponseParser", "error msg = " + body);
		}
	}
}
