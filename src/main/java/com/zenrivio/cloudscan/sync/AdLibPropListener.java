/*
 * Appends the text of each adLib prop element to the current parsed item's tags, creating the list
 * on first use; parser.currentReputation must already be set.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

import java.util.LinkedList;

class AdLibPropListener implements EndTextElementListener {

	final ResponseParser parser;
	AdLibPropListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if (parser.currentReputation.tags == null) {
			parser.currentReputation.tags = new LinkedList<String>();
		}
		parser.currentReputation.tags.add(body);
	}
}
