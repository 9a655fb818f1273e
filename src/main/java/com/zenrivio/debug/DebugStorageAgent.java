/*
 * Provides storage items holding debug settings; each getItems call returns a new list with one
 * fresh DebugSettings named debug.
 */
package com.zenrivio.debug;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.storage.StorageItem;
import com.zenrivio.storage.StorageItemProvider;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A StorageItemProvider that provides the debug settings
 */
public class DebugStorageAgent implements StorageItemProvider {

	private final Context appContext;
	
	/**
	 * Constructor
	 */
	public DebugStorageAgent(Context context, AttributeSet attrs) {
		// Keeps the application context rather than the given one, so the settings outlive any
		// shorter-lived context.
		appContext = context.getApplicationContext();
	}
	
	@Override
	public Collection<StorageItem> getItems() {
		Collection<StorageItem> items = new LinkedList<StorageItem>();
		items.add(new DebugSettings(appContext, "debug"));
		
		return items;
	}
}
