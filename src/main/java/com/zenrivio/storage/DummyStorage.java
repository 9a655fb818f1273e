/*
 * Placeholder storage with an empty name that ignores version changes.
 */
package com.zenrivio.storage;

class DummyStorage implements StorageItem {

	public DummyStorage() {
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void onVersionChanged(int oldVer, int newVer) {
	}
}
