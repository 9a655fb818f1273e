package com.zenrivio.storage;

/**
 * Interface for storage which can be edited.
 * 
 */
public interface EditableStorage extends StorageItem {
	/**
	 * Create a editor for storage to modify.
	 * @return The new generated storage editor.
	 */
	StorageEditor getEditor();
}
