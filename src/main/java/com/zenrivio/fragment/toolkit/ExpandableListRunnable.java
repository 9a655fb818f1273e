/*
 * Runnable that tells the fragment's list view it has a focusable view, so the list can take focus
 * when it runs.
 */
package com.zenrivio.fragment.toolkit;

class ExpandableListRunnable implements Runnable {
	final ExpandableListFragment fragment;

	ExpandableListRunnable(ExpandableListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.listView.focusableViewAvailable(fragment.listView);
	}
}
