/*
 * Runs on the given looper and calls the fragment's refreshViews only for messages whose what is
 * 1; any other message is ignored.
 */
package com.zenrivio.notificationtray;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that refreshes the NotificationsFragment views on message 1.
 */
class FragmentHandler extends Handler {
	final NotificationsFragment fragment;
	
	FragmentHandler(NotificationsFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(1 == msg.what) {
			fragment.refreshViews();
		} //if
	}
}
