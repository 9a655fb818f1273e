/*
 * Reads one category of settings from the java.util.prefs user-root node named by the category.
 * Each getter delegates to the matching Preferences method with the caller's default.
 */
package com.zenrivio.attributes;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.utils.EmptyStrings;

import java.util.prefs.Preferences;

final class PreferencesAttributes implements Attributes {
	private final Preferences prefs;
	
	public PreferencesAttributes(String category) {
		prefs = Preferences.userRoot().node(category);
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return prefs.get(key, defaultValue);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	@Override
	public String[] getKeys() {
		// keys() can throw BackingStoreException; in that case the node path is logged and an
		// empty array is returned instead.
		try {
			return prefs.keys();
		} catch (Exception e) {
			LoggerHolder.warn("AttributesImpl", prefs.absolutePath(), e);
			return EmptyStrings.empty;
		}
	}

}
