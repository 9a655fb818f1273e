/*
 * Mutable pair of strings with public fields, used as a parsed item.
 */
package com.zenrivio.utils;

public class KeyValuePair {

    public KeyValuePair(String key, String value) {
        super();
        this.key = key;
        this.value = value;
    }
    public String key;
    public String value;
    
}
