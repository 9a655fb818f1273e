/*
 * Process-wide holder of one observer list; notifyChanged forwards a change to every observer
 * registered through addObserver.
 */
package com.zenrivio.utils;

public class ChangeNotifier {

	private static ChangeNotifier m_instance = null;

	/**
	 * Lazily creates the single instance; synchronized so concurrent first calls still create just
	 * one.
	 */
	synchronized public static ChangeNotifier getInstance() {
		if (m_instance == null) {
			m_instance = new ChangeNotifier();
		}
		return m_instance;
	}

	private final com.zenrivio.utils.ObserverList observers = new com.zenrivio.utils.ObserverList();

	private ChangeNotifier() {
	}

	public void addObserver(ChangeObserver observer) {
		observers.registerObserver(observer);
	}

	public void notifyChanged() {
		observers.dispatchChanged();
	}

}
