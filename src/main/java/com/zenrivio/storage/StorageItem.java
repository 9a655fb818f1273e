package com.zenrivio.storage;

/**
 * Common interface for all storage items.
 * 
 */
public interface StorageItem {
	/**
	 * Get the name of the storage.
	 * @return Name of the storage.
	 */
	String getName();
	
	/**
	 * Getting notified when a version changes. Just inject code here to implement a simple versioned behaviors.
	 * @param oldVer Old version of the storage editor
	 * @param newVer The new version to be updated.
	 */
	void onVersionChanged(int oldVer, int newVer);
}
