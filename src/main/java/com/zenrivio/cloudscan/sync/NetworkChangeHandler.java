/*
 * Debounces network change broadcasts for CloudScanReceiver. The first change schedules a
 * NetworkChangeTask to run 3000 ms later, and changes that arrive before it runs are ignored, so
 * only the first intent of a burst is examined.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Intent;

import com.zenrivio.debug.LoggerHolder;

import java.util.Timer;
import java.util.TimerTask;

class NetworkChangeHandler {

    final CloudScanReceiver receiver;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Volatile because the timer thread clears it in NetworkChangeTask while scheduleNetworkCheck
     * reads it under this object's lock.
     */
    volatile boolean pending;

    NetworkChangeHandler(CloudScanReceiver receiver) {
        this.receiver = receiver;
        pending = false;
    }

    final synchronized void scheduleNetworkCheck(final Intent intent) {
        if (pending) {
            LoggerHolder.verbose("CloudScanReceiver",
                    "Ignore the network state change.");
            return;
        }
        if (timer == null)
            timer = new Timer();
        // a TimerTask can only be scheduled once
        timerTask = new NetworkChangeTask(this, intent);
        pending = true;
        timer.schedule(timerTask, 3000L);
    }

}
