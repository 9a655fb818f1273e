/*
 * Reacts to a locale broadcast by posting one shared ChangeNotifyTask to the background worker's
 * handler, so onReceive returns without running the task itself.
 */
package com.zenrivio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenrivio.concurrent.BackgroundWorker;

/**
 * Receiver for locale-related broadcast events.
 */
public class LocaleChangedReceiver extends BroadcastReceiver {

	@Override public void onReceive(Context ctx, Intent data) {
		Handler hw = BackgroundWorker.getHandler();
		hw.post(localeTask);
	}

	private static final Runnable localeTask = new ChangeNotifyTask();

}
