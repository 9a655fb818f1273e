/*
 * Calls notifyObservers on the tray; Observable delivers only after setChanged, then clears it.
 */
package com.zenrivio.notificationtray;

class NotifyTask implements Runnable {
	final NotificationTray tray;
	
	NotifyTask(NotificationTray tray) {
		this.tray = tray;
	}
	
	@Override
	public void run() {
		tray.notifyObservers();
	}
}
