/*
 * Runnable that hands a storage and the changed key to each of that storage's current listeners by
 * calling onChanged.
 */
package com.zenrivio.storage;

/**
 * Private class to dispatch storage changing event.
 * 
 */
class ChangeNotifier implements Runnable {
	final StorageBase owner;
	final String changedKey;

	ChangeNotifier(StorageBase owner, String changedKey) {
		this.owner = owner;
		this.changedKey = changedKey;
	}

	@Override
	public void run() {
		StorageListener[] ls = (StorageListener[]) owner.listeners.toArray();
		for (StorageListener l : ls) {
			l.onChanged(owner, changedKey);
		}
	}
}
