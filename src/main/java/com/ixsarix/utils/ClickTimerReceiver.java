package com.ixsarix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that DebugLoggingUtils.scheduleClickCheck sets: the time span for the
 * debug-logging clicks is over, so the count starts again.
 */
public class ClickTimerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLoggingUtils.resetClickCount();
	}
}
