package com.zenrivio.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper class for shared preferences.
 * 
 */
public class PrefsStorage extends StorageBase implements SharedPreferences.OnSharedPreferenceChangeListener  {
	private final SharedPreferences prefs;
	
	public PrefsStorage(Context context, String name, SharedPreferences prefs) {
		super(context, name);
		this.prefs = prefs;
		// Every preference change is forwarded to notifyChanged from now on.
		this.prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * @return Get an integer 
	 */
	public int getInt(String key, int defVal) {
		return prefs.getInt(key, defVal);
	}
	
	/**
	 * @return Get a boolean
	 */
	public boolean getBoolean(String key, boolean defVal) {
		return prefs.getBoolean(key, defVal);
	}
	
	/**
     * Create a editor for storage to modify.
     * @return The new generated storage editor.
     */
	@SuppressLint("CommitPrefEdits")
	@Override
	public StorageEditor getEditor() {
		// Each call returns a new editor. Its puts take effect only when that editor's commit is
		// called.
		return new PrefsEditor(prefs.edit());
	}

	/** {@inheritDoc} */
	@Override
	public void finalize() throws Throwable {
		// Unregisters on collection so the preferences stop calling back into this object.
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.finalize();
	}

	/** {@inheritDoc} */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// notifyChanged moves delivery to the UI thread.
		notifyChanged(key);
	}
}
