/*
 * Stores the URL-decoded url name in the parser; for example "a%20b" and "a+b" both become "a b".
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

import com.zenrivio.debug.LoggerHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class UrlNameListener implements EndTextElementListener {
	final ResponseParser parser;
	UrlNameListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body) {
		try {
			// A malformed percent escape throws IllegalArgumentException, which parse2's catch
			// turns into a null result.
			parser.urlName = URLDecoder.decode(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LoggerHolder.verbose("ResponseParser", "parseUrlInfo()", e);
			parser.urlName = body;
		}
	}
}
