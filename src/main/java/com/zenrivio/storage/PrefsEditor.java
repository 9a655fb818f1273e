package com.zenrivio.storage;

import android.content.SharedPreferences;

/**
 * Adapter over SharedPreferences.Editor. Every put returns this for chaining and nothing is stored
 * until commit.
 */
class PrefsEditor implements StorageEditor {
	private final SharedPreferences.Editor editor;

	public PrefsEditor(SharedPreferences.Editor editor) {
		this.editor = editor;
	}
	
	/** {@inheritDoc} */
	@Override
	public StorageEditor putFloat(String key, float val) {
		editor.putFloat(key, val);
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public StorageEditor putInt(String key, int val) {
		editor.putInt(key, val);
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public StorageEditor putLong(String key, long val) {
		editor.putLong(key, val);
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public StorageEditor putString(String key, String val) {
		editor.putString(key, val);
		return this;
	}

	/**
	 * Set a Boolean value in the preferences editor, to be written back once
	 * {@link #commit} is called.
	 */
	@Override
	public StorageEditor putBoolean(String key, boolean val) {
		editor.putBoolean(key, val);
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public boolean commit() {
		// Writes synchronously and returns false if the preferences could not be saved.
		return editor.commit();
	}
}
