package com.zenrivio.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards each ACTION_SCREEN_ON broadcast to the monitor as screen on.
 */
class ScreenOnReceiver extends BroadcastReceiver {
    final ScreenStateMonitor monitor;

    ScreenOnReceiver(ScreenStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.dispatchScreenState(true);
    }
}
