package com.zenrivio.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards each ACTION_SCREEN_OFF broadcast to the monitor as screen off.
 */
class ScreenOffReceiver extends BroadcastReceiver {
    final ScreenStateMonitor monitor;

    ScreenOffReceiver(ScreenStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.dispatchScreenState(false);
    }
}
