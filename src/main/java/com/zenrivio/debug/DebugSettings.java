/*
 * Preferences-backed debug settings stored in pref.debug.settings; a change to the logs key copies
 * its boolean, defaulting to false, into DebugLog.logsEnabled, which switches file logging on or
 * off at runtime.
 */
package com.zenrivio.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivio.storage.PrefsStorage;

/**
 * Debug settings storage.
 */
class DebugSettings extends PrefsStorage {

	public DebugSettings(Context context, String name) {
		super(context, name, context.getSharedPreferences("pref.debug.settings", Context.MODE_PRIVATE));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		super.onSharedPreferenceChanged(prefs, key);
		
		if (key.equals("logs")) {
			DebugLog.logsEnabled = getBoolean("logs", false);
		}
	}
}
