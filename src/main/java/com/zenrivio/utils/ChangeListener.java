package com.zenrivio.utils;

/**
 * Listener notified by SyncChangeObservable.dispatchChange().
 */
public interface ChangeListener {
	void onChange();
}
