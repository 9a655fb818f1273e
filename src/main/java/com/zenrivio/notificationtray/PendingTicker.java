/*
 * Queued ticker text with priority and its entry, null for plain tickers.
 */
package com.zenrivio.notificationtray;

class PendingTicker {
	CharSequence title;
	CharSequence text;
	int priority;
	NotificationEntry event;
}
