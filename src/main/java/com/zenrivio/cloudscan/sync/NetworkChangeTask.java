/*
 * Timer task that, once the delay has passed, reads the connectivity extra from the saved intent
 * and tells CloudSynchronizer and then ActionReportManager about the change.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.zenrivio.debug.LoggerHolder;

import java.util.TimerTask;

class NetworkChangeTask extends TimerTask {

    final NetworkChangeHandler outer;
    final Intent intent;

    NetworkChangeTask(NetworkChangeHandler outer, Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Pending is cleared first, so a change arriving while this runs schedules a fresh check
        // instead of being ignored.
        outer.pending = false;
        // A missing extra counts as connected.
        boolean offline = intent.getBooleanExtra(
                ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        LoggerHolder.verbose("CloudScanReceiver",
               "Network state changed to " + !offline);
        CloudSynchronizer sync = CloudSynchronizer.getInstance(
                outer.receiver.appContext);
        sync.onNetworkChanged();
        ActionReportManager reportor = ActionReportManager.getInstance(
                outer.receiver.appContext);
        reportor.onNetworkChanged();
    }
}
