/*
 * Last content pushed to the status bar, compared to skip redundant updates.
 */
package com.zenrivio.notificationtray;

class TrayStatus {
	boolean showing = false;
	CharSequence ticker = null;
	CharSequence tickerText = null;
	int number = 0;
	NotificationEntry lastEvent = null;
}
