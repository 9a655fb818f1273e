/*
 * Pairs an entry and its list position with a new view holder tied to the tray.
 */
package com.zenrivio.notificationtray;

class EventHolder {
	NotificationEntry event;
	int position;
	NotificationViewHolder holder;
	
	EventHolder(NotificationTray tray, NotificationEntry event, int position) {
		this.event = event;
		this.position = position;
		this.holder = new NotificationViewHolder(tray);
	}
}
