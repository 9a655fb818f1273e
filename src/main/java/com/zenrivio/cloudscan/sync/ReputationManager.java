/*
 * Process-wide singleton that tracks whether cloud reputation scanning is enabled or suspended,
 * and starts or stops the scanner from CloudScannerFactory to match. It also hands out the shared
 * query store, cache and settings, all bound to the application context captured on first use.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;

public class ReputationManager {

    private static volatile ReputationManager instance;

    private boolean enabled = false;
    private boolean suspended = false;
    private Context appContext;

    private ReputationManager() {
    }

    /**
     * Double-checked locking on the volatile field: the manager is fully initialized before it is
     * published, so other threads see either null or a ready instance. Only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static ReputationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReputationManager.class) {
                if (instance == null) {
                    ReputationManager manager = new ReputationManager();
                    manager.initialize(context);
                    instance = manager;
                }
           }
        }
        return instance;
    }

    /**
     * Creating the manager records the boot time in the settings once per instance.
     */
    private void initialize(Context context) {
        appContext = context.getApplicationContext();
        CloudConfigImpl config = (CloudConfigImpl)
                SettingsProvider.getSettings(appContext);
        config.recordBootTime();
    }
    
    private void startService() {
        CloudScannerImpl scanner = (CloudScannerImpl)
                CloudScannerFactory.getInstance(appContext);
        scanner.enable();
    }

    private void stopService() {
        CloudScannerImpl scanner = (CloudScannerImpl)
                CloudScannerFactory.getInstance(appContext);
        scanner.disable();
    }

    /**
     * While suspended, enable and disable only change the flag and leave the scanner as it is.
     */
    public synchronized void enable() {
        enabled = true;
        if (!suspended)
            startService();
    }

    public synchronized void disable() {
        enabled = false;
        if (!suspended)
            stopService();
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized boolean isSuspended() {
        return suspended;
    }

    /**
     * True when either flag is set.
     */
    public synchronized boolean isActive() {
        return suspended || enabled;
    }

    public ReputationQuery getReputationStore() {
        return CloudScannerFactory.getInstance(appContext);
    }

    public AppInfoCache getCacheStore() {
        return AppInfoCache.getInstance(appContext);
    }

    public Preferences2 getConfig() {
        return SettingsProvider.getSettings(appContext);
    }

}
