package com.zenrivio.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Caches the active network info and refetches it lazily, only after a connectivity change has
 * marked it dirty.
 */
public final class NetworkStateMonitor implements NetworkListener {
    private final ConnectivityWatcher registry;
    private boolean dirty = true;
    private final Object lock = new Object();
    private NetworkInfo networkInfo;

    public NetworkStateMonitor(Context context) {
        this.registry = ConnectivityWatcher.getInstance(context);
        this.registry.addListener(this);
    }

    /**
     * Callers hold lock. dirty starts true, so the first query always fetches.
     */
    private void refreshNetworkInfo() {
        if (this.dirty) {
            // A null result means no active network, and every query then returns false.
            this.networkInfo = this.registry.getActiveNetwork();
            this.dirty = false;
        }
    }

    /**
     * Unregisters from the shared watcher; removing the last listener also unregisters its
     * broadcast receiver.
     */
    public void stop() {
        this.registry.removeListener(this);
    }

    public boolean isConnected() {
        synchronized (lock) {
            refreshNetworkInfo();
            return (null != networkInfo) && networkInfo.isConnected();
        }
    }

    public boolean isWifi() {
        synchronized (lock) {
            refreshNetworkInfo();
            return (null != networkInfo) && (ConnectivityManager.TYPE_WIFI == networkInfo.getType());
        }
    }

    public boolean isRoaming() {
        synchronized (lock) {
            refreshNetworkInfo();
            return (null != networkInfo) && networkInfo.isRoaming();
        }
    }

    @Override
    public void onNetworkChanged() {
        synchronized (lock) {
            this.dirty = true;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        stop();
        super.finalize();
    }
}
