/*
 * Typed read access to one category of key-value settings, each getter returning the given default
 * when the key is missing.
 */
package com.zenrivio.attributes;

public interface Attributes {
	abstract float     getFloat(String key, float defaultValue);
	abstract int       getInt(String key, int defaultValue);
	abstract long      getLong(String key, long defaultValue);
	abstract String    getString(String key, String defaultValue);
	abstract boolean   getBoolean(String key, boolean defaultValue);
	
	abstract String[] getKeys();
}
