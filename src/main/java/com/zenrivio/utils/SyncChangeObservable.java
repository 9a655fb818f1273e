package com.zenrivio.utils;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.debug.LoggerHolder;

/**
 * A dispatcher which notifies change listeners when its 
 * {@link #dispatchChange()} method is called.
 * @param <T> The listener type.
 */
public class SyncChangeObservable<T extends ChangeListener> {

	/**
	 * Notifies each registered listener; exceptions thrown by a listener are logged.
	 */
	public void dispatchChange() {
		// A listener's Exception is logged and the remaining listeners are still notified. An
		// Error is not caught and ends the dispatch.
		for(ChangeListener listener : listeners.toArray()) {
			try {
				listener.onChange();
			} catch(Exception e) {
				LoggerHolder.warn("SyncChangeObservable", "dispatchChange()", e);
			}
		}
	}

	/**
	 * Adds a change listener.
	 * @param listener The listener to add.
	 */
	public void addListener(T listener) {
		listeners.add(listener);
	}

	/**
	 * Removes a change listener.
	 * @param listener The listener to remove.
	 */
	public void removeListener(T listener) {
		listeners.remove(listener);
	}

    private final ObjectCollection<ChangeListener> listeners = new ArrayObjectList<ChangeListener>(ChangeListener.class);
}
