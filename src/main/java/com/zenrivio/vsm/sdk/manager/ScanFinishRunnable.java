/*
 * Runs on BackgroundWorker and calls the owner's handleScanTaskFinish with the callback as the map
 * key, freeing that scan's slot and starting the next queued request.
 */
package com.zenrivio.vsm.sdk.manager;

import java.util.List;

class ScanFinishRunnable implements Runnable {
    final ScanCallback mScanCallback;
    final List mResults;

    ScanFinishRunnable(ScanCallback scanCallback, List results)
    {
        mScanCallback = scanCallback;
        mResults = results;
    }
    
    @Override
    public void run() {
        mScanCallback.mOwner.handleScanTaskFinish (
                mScanCallback,
                mResults);
    }
}
