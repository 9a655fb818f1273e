/*
 * Runnable that tells the fragment's list view it has a focusable view, so the list can take
 * focus.
 */
package com.zenrivio.fragment.toolkit;

class ListRunnable implements Runnable {
	final ListFragmentEx fragment;

	ListRunnable(ListFragmentEx fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.listView.focusableViewAvailable(fragment.listView);
	}
}
