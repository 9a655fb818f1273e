/*
 * Base for named editable storages: it keeps listeners, posts change events through
 * UiThreadRunner, and seeds default settings on first run.
 */
package com.zenrivio.storage;

import android.content.Context;

import com.zenrivio.attributes.Attributes;
import com.zenrivio.attributes.AttributesManagerDelegate;
import com.zenrivio.concurrent.UiThreadRunner;
import com.zenrivio.concurrent.WeakList;

public abstract class StorageBase implements EditableStorage {
	private final String name;
    private final Context context;
    final WeakList<StorageListener> listeners;

	public StorageBase(Context context, String name) {
		this.context = context.getApplicationContext();
		this.name = name;
		this.listeners = new WeakList<StorageListener>(StorageListener.class);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void onVersionChanged(int oldVer, int newVer) {
		// An oldVer of 0 means no version was saved yet; in that case the attributes registered
		// under this storage's name are written and committed once.
		if (oldVer == 0) {
			SettingBatchWriter w = new SettingBatchWriter(context);
			Attributes attr = (new AttributesManagerDelegate(context)).getAttributes(name);
			w.writeBatch(name, attr);
			w.flush();
		}
	}

	protected void notifyChanged(String key) {
		// Posts nothing while no listener is registered.
		if (this.listeners.size() != 0) {
			UiThreadRunner.post(new ChangeNotifier(this, key));
		}
	}
}
