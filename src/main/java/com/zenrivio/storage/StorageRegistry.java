package com.zenrivio.storage;

/**
 * Interface for storage manager.
 * 
 */
public interface StorageRegistry {
	/**
	 * Get the storage for the spcefied name.
	 * @param name Name of the storage.
	 * @return The specifeid storage item.
	 */
	StorageItem getStorage(String name);
}
