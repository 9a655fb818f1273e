/*
 * Runnable that asks the fragment to update its visibility when it runs.
 */
package com.zenrivio.notificationtray;

class FragmentRefresh implements Runnable {
	final NotificationsFragment fragment;
	FragmentRefresh(NotificationsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.updateVisibility();
	}
}
