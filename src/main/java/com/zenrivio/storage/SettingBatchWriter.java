package com.zenrivio.storage;

import android.content.Context;

import com.zenrivio.attributes.Attributes;
import com.zenrivio.debug.LoggerHolder;

import java.util.HashMap;

/**
 * Used to write setting to storage.
 *
 * 
 */
public final class SettingBatchWriter {

	private final StorageRegistry registry;

	/**
	 * One editor per storage name, so all writes to a storage in a batch are committed together in
	 * flush.
	 */
	private final HashMap<String, StorageEditor> storages = new HashMap<String, StorageEditor>();

	/**
	 * Public construct of class {@link SettingBatchWriter}.
	 *
	 * @param context Application context
	 */
	public SettingBatchWriter(Context context) {
		this.registry = new StorageManagerDelegate(context);
	}

	private StorageEditor getStorage(String name) {
		StorageEditor editor = this.storages.get(name);
		if (editor == null) {
			StorageItem item = this.registry.getStorage(name);
			// Unknown and non-editable storages, DummyStorage included, give null and are not
			// cached.
			if (item != null && (item instanceof EditableStorage)) {
				editor = ((EditableStorage) item).getEditor();
				this.storages.put(name, editor);
			}
		}

		return editor;
	}

	private void writeSetting(StorageEditor editor, String name, char type, Attributes ops,
							  String fullName) {
		// Unknown type letters fall through to String.
		switch (type) {
			case 'F':
				editor.putFloat(name, ops.getFloat(fullName, 0));
				break;
			case 'I':
				editor.putInt(name, ops.getInt(fullName, 0));
				break;
			case 'L':
				editor.putLong(name, ops.getLong(fullName, 0));
				break;
			case 'B':
				editor.putBoolean(name, ops.getBoolean(fullName, false));
				break;
			case 'S':
			default:
				editor.putString(name, ops.getString(fullName, ""));
		}
	}

	private static char typeOf(String type) {
		// The type must be exactly one character and is case-insensitive: "i" means int, while
		// "int" means String.
		if (type == null || 1 != type.length()) {
			return 'S';
		}

		return Character.toUpperCase(type.charAt(0));
	}

	/**
	 * Commit all changed setting to storages.<br>
	 * should call this method once you have finished writing your batch.
	 */
	public void flush() {
		// Commit results are ignored.
		for (StorageEditor editor : this.storages.values()) {
			editor.commit();
		}
	}

	/**
	 * Write a batch of settings to a storage.
	 *
	 * @param storageName Name of the storage to write.
	 * @param ops         A collection of attributes.
	 */
	public void writeBatch(String storageName, Attributes ops) {
		StorageEditor editor = getStorage(storageName);
		if (editor == null) {
			return;
		}

		// Write settings from the attributes.
		for (String fullName : ops.getKeys()) {   // key: [KeyName] or
													// [KeyName]@[Type]
			String[] names = fullName.split("@"); //$NON-NLS-1$
			// A key of "@" splits into an empty array and is skipped.
			if (names.length <= 0) {
				continue;
			}

			// A failure on one key is logged and the rest of the batch still runs.
			try {
				// Example: "timeout@I" writes int key "timeout", and "name" with no suffix writes
				// a String. Values are read with the full key, suffix included.
				String type = names.length > 1 ? names[1] : null;

				writeSetting(editor, names[0], typeOf(type), ops, fullName);
			} catch (Exception ex) {
				LoggerHolder.warn("SettingBatchWriter", fullName, ex);
			}
		}
	}
}
