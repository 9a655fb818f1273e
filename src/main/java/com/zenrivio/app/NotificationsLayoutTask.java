/*
 * Calls updateLayout on the activity's slidingDrawer. NotificationsPreDrawListener posts it to the
 * UI thread after the drawer's pre-draw.
 */
package com.zenrivio.app;

class NotificationsLayoutTask implements Runnable {
	final NotificationsPreDrawListener preDrawListener;
	
	NotificationsLayoutTask(NotificationsPreDrawListener l) {
		preDrawListener = l;
	}

	@Override
	public void run() {
		preDrawListener.activity.slidingDrawer.updateLayout();
	}
}
