package com.zenrivio.storage;

/**
 * Common interface for storage editor.
 * 
 */
public interface StorageEditor {

	/**
	 * Set a float value in the preferences editor, to be written back once
	 * {@link #commit} is called.
	 */
	StorageEditor putFloat(String key, float val);

	/**
	 * Set a integer value in the preferences editor, to be written back once
	 * {@link #commit} is called.
	 */
	StorageEditor putInt(String key, int val);

	/**
	 * Set a long value in the preferences editor, to be written back once
	 * {@link #commit} is called.
	 */
	StorageEditor putLong(String key, long val);

	/**
	 * Set a String value in the preferences editor, to be written back once
	 * {@link #commit} is called.
	 */
	StorageEditor putString(String key, String val);

	/**
	 * Set a Boolean value in the preferences editor, to be written back once
	 * {@link #commit} is called.
	 */
	StorageEditor putBoolean(String key, boolean val);

	/**
	 * Write the changes to the underlying storage.
	 *
	 * @return Returns true on success, false on failure.
	 */
	boolean commit();
}
