/*
 * Attributes with no data: every getter returns the default passed in, and getKeys() returns the
 * shared empty array.
 */
package com.zenrivio.attributes;

import com.zenrivio.utils.EmptyStrings;

class DummyAttributes implements Attributes {

	@Override
	public float getFloat(String key, float defaultValue) {
		return defaultValue;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return defaultValue;
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return defaultValue;
	}

	@Override
	public String getString(String key, String defaultValue) {
		return defaultValue;
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return defaultValue;
	}

	@Override
	public String[] getKeys() {
		return EmptyStrings.empty;
	}

}
