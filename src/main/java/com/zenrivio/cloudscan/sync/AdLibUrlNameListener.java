/*
 * Adds each adLib url name to the current item's labels, dropping it when no url start has created
 * the list.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

class AdLibUrlNameListener implements EndTextElementListener {
	final ResponseParser parser;
	AdLibUrlNameListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		if (parser.currentReputation.labels != null) {
			parser.currentReputation.labels.add(body);
		}
	}
}
