package com.zenrivio.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Process-wide singleton that shares one connectivity receiver among all listeners. The receiver
 * stays registered only while at least one listener exists.
 */
public final class ConnectivityWatcher {
    private static final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private static ConnectivityWatcher instance = null;
    final NetworkObservable observable = new NetworkObservable();
    private final Context context;
    private final BroadcastReceiver receiver = new ConnectivityReceiver(this);
    private boolean registered = false;

    public static synchronized ConnectivityWatcher getInstance(Context context) {
        if (null == instance) {
            instance = new ConnectivityWatcher(context);
        }

        return instance;
    }

    private ConnectivityWatcher(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Registers on the first listener and unregisters after the last. The flag prevents
     * registering twice and unregistering a receiver that is not registered, which throws.
     */
    private void updateRegistration() {
        synchronized (receiver) {
            if (!registered && observable.getObserverCount() > 0) {
                context.registerReceiver(receiver, filter);
                registered = true;
            } else if (registered && observable.getObserverCount() == 0) {
                context.unregisterReceiver(receiver);
                registered = false;
            }
        }
    }

    /**
     * Returns null when no network is active.
     */
    public NetworkInfo getActiveNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    public void addListener(NetworkListener listener) {
        observable.registerObserver(listener);
        updateRegistration();
    }

    public void removeListener(NetworkListener listener) {
        observable.unregisterObserver(listener);
        updateRegistration();
    }
}
