package com.zenrivio.utils;

/**
 * Observer of ChangeNotifier, told when the locale changes.
 */
public interface ChangeObserver {
	void onLocaleChanged();
}
