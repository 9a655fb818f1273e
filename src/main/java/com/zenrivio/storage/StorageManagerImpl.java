/*
 * Framework component named "mfe.storage" that gathers storage items from StorageItemProvider
 * children into a map keyed by name, and serves them by name. initialize compares the saved
 * version with the installed version code. When they differ, it calls onVersionChanged on every
 * item before saving the new version.
 */
package com.zenrivio.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.ManagedComponent;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflatableParent;

import java.util.HashMap;

/**
 * Common implementation for storage manager.
 * 
 */
public class StorageManagerImpl implements ManagedComponent, InflatableParent<Inflatable>, StorageRegistry {
	private final HashMap<String, StorageItem> storages;
	private final Context context;
	
	/**
	 * Public construct of {@link StorageManagerImpl}.
	 * @param context Application context.
	 */
	public StorageManagerImpl(Context context) {
		this.storages = new HashMap<String, StorageItem>();
		this.context = context.getApplicationContext();
	}

	/** {@inheritDoc} */
	@Override
	public void onInflateFinished() {
	}

	/** {@inheritDoc} */
	@Override
	public void addChild(Inflatable item) {
		if (item instanceof StorageItemProvider) {
			for (StorageItem s : ((StorageItemProvider)item).getItems()) {
				// A later item with the same name replaces the earlier one.
				storages.put(s.getName(), s);
			}
		} else if (LoggerHolder.isLoggable("StorageManagerImpl", Log.WARN)) {
			LoggerHolder.warn("StorageManagerImpl", "addItem() doens't support " + item.getClass().getName());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public StorageItem getStorage(String name) {
		// Returns null for unknown names.
		return this.storages.get(name);
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		return "mfe.storage";
	}

	/** {@inheritDoc} */
	@Override
	public void onLowMemory() {
	}

	/** {@inheritDoc} */
	@Override
	public void onConfigurationChanged() {
	}

	/** {@inheritDoc} */
	@Override
	public void initialize() {
		try {
			StorageConfig cfg = StorageConfig.getInstance(context);
			int oldVer = cfg.getStorageVersion();
			
			PackageManager pm = this.context.getPackageManager();
			int newVer = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
			// Example: a first install reads 0 against version code 5, so each item gets
			// onVersionChanged(0, 5) and 5 is saved; on the next start 5 equals 5, so this is
			// skipped.
			if (oldVer != newVer) {
				for (StorageItem s: this.storages.values()) {
					s.onVersionChanged(oldVer, newVer);
				}
				
				// Any exception skips this save, so the update repeats on the next start.
				cfg.setStorageVersion(newVer);
			}
		} catch (Exception e) {
			LoggerHolder.warn("StorageManagerImpl", "initialize()", e);
		}
	}
}
