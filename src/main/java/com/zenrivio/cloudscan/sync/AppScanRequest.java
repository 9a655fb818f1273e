/*
 * Holds one app to scan, its optional callback and its creation time in milliseconds. State is
 * read and written only through synchronized methods and only values 0 to 3 are stored, with 0
 * meaning pending and 1 running.
 */
package com.zenrivio.cloudscan.sync;

class AppScanRequest {
    private int state; // 0 - Waiting, 1 - Running; values 0..3 accepted
    public AppInfo appInfo;
    public long timestamp;
    public ScanCallback callback;

    AppScanRequest(AppInfo appInfo) {
        state = 0;
        timestamp = 0;
        callback = null;
        this.appInfo = appInfo;
        timestamp = System.currentTimeMillis();
    }

    AppScanRequest(AppInfo appInfo, ScanCallback callback) {
        this(appInfo);
        this.callback = callback;
    }

    synchronized void setState(int s) {
        // Values outside 0 to 3 are ignored, leaving the previous state.
        if (s >= 0 && s <= 3) {
            state = s;
        }
    }

    synchronized boolean isRunning() {
        return (state == 1);
    }

    synchronized boolean isPending() {
        return (state == 0);
    }

}
