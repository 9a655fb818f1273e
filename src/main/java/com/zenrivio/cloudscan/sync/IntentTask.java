package com.zenrivio.cloudscan.sync;

import android.content.Intent;

/**
 * Handles one broadcast of CloudScanReceiver off the main thread.
 */
final class IntentTask implements Runnable {
    final CloudScanReceiver receiver;
    final Intent intent;

    IntentTask(CloudScanReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        receiver.dispatch(intent);
    }
}
