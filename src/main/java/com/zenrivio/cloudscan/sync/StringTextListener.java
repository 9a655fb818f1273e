/*
 * Converts an element's text with the parser's parseRiskLevel and stores it as the risk level of
 * the item being built.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

class StringTextListener implements EndTextElementListener {
    final ResponseParser parser;

    StringTextListener(ResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public void end(String body) {
        parser.currentReputation.riskLevel = parser.parseRiskLevel(body);
    }
}
