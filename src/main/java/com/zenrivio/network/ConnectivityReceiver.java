package com.zenrivio.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns every connectivity broadcast into a change notification for all of the watcher's
 * listeners.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final ConnectivityWatcher watcher;

    ConnectivityReceiver(ConnectivityWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.watcher.observable.notifyNetworkChanged();
    }
}
