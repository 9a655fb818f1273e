package com.zenrivio.storage;

import android.content.Context;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.Framework;

/**
 * Class used to delegate the storage manager implementation.
 * 
 */
public final class StorageManagerDelegate implements StorageRegistry {
	private static volatile StorageRegistry sInstance;
	/**
	 * Set before the constructor body, so construction skips the lookup once a registry is cached.
	 */
	private StorageRegistry delegate = sInstance;

	/**
	 * Public construct to construct the delegate.<br>
	 * If no implementation is found, a dummy storage is returned for every name.
	 *
	 * @param context Application context.
	 */
	public StorageManagerDelegate(Context context) {
		if (this.delegate == null) {
			// A failed lookup caches nothing; the next construction retries.
			this.delegate = (StorageRegistry) Framework.getInstance(context).getComponent("mfe.storage");

			if (this.delegate != null) {
				sInstance = this.delegate;
			} else {
				LoggerHolder.warn("StorageManagerDelegate", "Implementation not found.");
			}
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings({"ConstantConditions", "null"})
	@Override
	public StorageItem getStorage(String name) {
		StorageItem item = null;
		if (this.delegate != null) {
			item = this.delegate.getStorage(name);
		} else {
			if (LoggerHolder.isLoggable("StorageManagerDelegate", Log.WARN)) {
				LoggerHolder.warn("StorageManagerDelegate", "Returng dummy storage(" + name + ")");
			}
			// Never null in this branch. DummyStorage is not editable, so SettingBatchWriter skips
			// it.
			item = new DummyStorage();
		}

		return item;
	}
}
