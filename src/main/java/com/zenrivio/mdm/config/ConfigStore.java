/*
 * Process-wide key/value store parsed once from the mdmconfig XML resource. Values are looked up
 * by key with a caller-supplied default.
 */
package com.zenrivio.mdm.config;

import android.content.Context;

import com.zenrivio.res.Xml;
import com.zenrivio.utils.KeyValuePair;
import com.zenrivio.utils.XmlItemParser;

public class ConfigStore {
    private static ConfigStore instance = null;

    private KeyValuePair[] entries = null;

    protected ConfigStore(Context aContext) {
        entries = XmlItemParser.parse(aContext, Xml.mdmconfig);
    }

    /**
     * Synchronized lazy singleton. Only the context from the first call is used for parsing, and
     * later contexts are ignored.
     */
    public static synchronized ConfigStore getInstance(Context aContext) {
        if (instance == null) {
            instance = new ConfigStore(aContext);
        }
        return instance;
    }

    public String resolveValue(String key, String defaultValue) {
        if (entries != null) {
            for (KeyValuePair entry : entries) {
                // The caller's key is used as a regular expression that must match the whole entry
                // key. The first match wins, and a null entries array or no match returns
                // defaultValue.
                if (!entry.key.matches(key)) continue;
                defaultValue = entry.value;
                break;
            }
        }

        return defaultValue;
    }
}
