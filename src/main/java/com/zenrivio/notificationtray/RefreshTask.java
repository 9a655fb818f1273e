/*
 * Runnable that calls the tray's refresh, posted delayed by scheduleRefresh.
 */
package com.zenrivio.notificationtray;

class RefreshTask implements Runnable {
	final NotificationTray tray;
	
	RefreshTask(NotificationTray tray) {
		this.tray = tray;
	}
	
	@Override
	public void run() {
		tray.refresh();
	}
}
