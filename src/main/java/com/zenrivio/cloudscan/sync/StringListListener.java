/*
 * Appends each matched element's text to values in document order, so repeated elements build a
 * list that stays on this listener.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.EndTextElementListener;

import java.util.LinkedList;
import java.util.List;

class StringListListener implements EndTextElementListener {
    final ResponseParser parser;
    List<String> values;

    StringListListener(ResponseParser parser) {
        this.parser = parser;
        this.values = new LinkedList<String>();
    }

    @Override
    public void end(String body) {
        values.add(body);
    }
}
