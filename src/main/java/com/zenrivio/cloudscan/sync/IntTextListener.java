/*
 * Stores an element's text as the score of the item that ItemElementListener.start created,
 * passing -128 as the fallback to ResponseParser.parseIntOr.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

class IntTextListener implements EndTextElementListener {
    final ResponseParser parser;

    IntTextListener(ResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        parser.currentReputation.score = ResponseParser.parseIntOr(body, -128);
    }
}
