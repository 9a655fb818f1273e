// Stand-in for Google Analytics v3 (GAServiceManager): keeps the local dispatch period; the
// recording trackers hold their hits, so nothing is dispatched.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static GAServiceManager instance;
    private int dispatchPeriod = 1800;

    public static synchronized GAServiceManager getInstance() {
        if (instance == null)
            instance = new GAServiceManager();
        return instance;
    }

    public synchronized void setLocalDispatchPeriod(int seconds) {
        dispatchPeriod = seconds;
    }
}
