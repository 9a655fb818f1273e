/*
 * Single shared preferences storage that records the version code last handled by
 * StorageManagerImpl.initialize.
 */
package com.zenrivio.storage;

import android.content.Context;

/**
 * This class is used to manage default storage.
 * 
 */
public class StorageConfig extends PrefsStorage {
	public static String VERSION_KEY = "storage_ver"; //$NON-NLS-1$

	public static String DEVICE_ID_KEY = "dev_id"; //$NON-NLS-1$

	private static StorageConfig sInstance = null;

	private final Context context;

	/**
	 * Synchronized lazy creation; later calls return the first instance whatever context they
	 * pass.
	 */
	public static synchronized StorageConfig getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new StorageConfig(context);
		}
		return sInstance;
	}

	private StorageConfig(Context context) {
		super(context, "dafult", context.getSharedPreferences("dft_cfg", 0)); //$NON-NLS-1$ //$NON-NLS-2$
		this.context = context.getApplicationContext();
	}

	public void setStorageVersion(int ver) {
		getEditor().putInt(VERSION_KEY, ver).commit();
	}

	public int getStorageVersion() {
		// Returns 0 when nothing was saved, which StorageBase treats as first run.
		return getInt(VERSION_KEY, 0);
	}
}
