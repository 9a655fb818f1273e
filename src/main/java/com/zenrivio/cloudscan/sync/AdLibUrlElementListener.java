/*
 * Makes sure the current parsed item has a labels list when an adLib url element starts, so
 * AdLibUrlNameListener has somewhere to add names; the element's end does nothing.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.ElementListener;

import java.util.LinkedList;

import org.xml.sax.Attributes;

class AdLibUrlElementListener implements ElementListener {
	final ResponseParser parser;
	AdLibUrlElementListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes) {
		if (parser.currentReputation.labels == null) {
			parser.currentReputation.labels = new LinkedList<String>();
		}
	}

	@Override
	public void end() {
	}
}
