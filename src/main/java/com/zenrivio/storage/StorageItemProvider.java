package com.zenrivio.storage;

import com.zenrivio.inflater.Inflatable;

import java.util.Collection;

/**
 * Interface for storage provider.
 * 
 */
public interface StorageItemProvider extends Inflatable {
	/**
	 * Get list of storages.
	 * @return List of storages.
	 */
	Collection<StorageItem> getItems();
}
