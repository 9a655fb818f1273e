/*
 * Builds one ParsedItem per item element. start creates it on the parser, tagged with the current
 * app's package name, and end appends it to that app's riskyLibs list and clears it. Text
 * listeners that run in between therefore fill the same item.
 */
package com.zenrivio.cloudscan.sync;

import android.sax.ElementListener;

import java.util.LinkedList;

import org.xml.sax.Attributes;

class ItemElementListener implements ElementListener {
    final ResponseParser parser;

    ItemElementListener(ResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public void end() {
        if (parser.currentReputation != null) {
            parser.currentApp.cloudInfo.riskyLibs.add(parser.currentReputation);
            parser.currentReputation = null;
        }
    }

    @Override
    public void start(Attributes attributes) {
        if (parser.currentApp.cloudInfo.riskyLibs == null) {
            // The list is created on the first item of an app.
            parser.currentApp.cloudInfo.riskyLibs = new LinkedList();
        }
        parser.currentReputation = new ParsedItem();
        parser.currentReputation.ownerId = parser.currentApp.appInfo.packageName;
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.getLocalName(i);
            String val = attributes.getValue(i);
            // Only the first attribute whose local name matches name, ignoring case, is used.
            if ("name".equalsIgnoreCase(name)) {
                parser.currentReputation.name = val;
                break;
            }
        }
    }
}
