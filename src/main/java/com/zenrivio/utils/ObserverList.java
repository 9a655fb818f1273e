/*
 * Observable list of ChangeObserver that, on dispatch, calls onLocaleChanged on each registered
 * observer while holding the list's lock.
 */
package com.zenrivio.utils;

import android.database.Observable;

public class ObserverList extends Observable<ChangeObserver> {
	public void dispatchChanged() {
		synchronized (mObservers) {
			for (ChangeObserver observer : mObservers) {
				observer.onLocaleChanged();
			}
		}
	}
}
