/*
 * Keeps scan listeners in two ordered sets chosen by bit flags at registration, and fans out
 * result lists and name lists to them. Which set is notified depends on the ReputationManager
 * state at delivery time: the suspended state reaches suspend listeners and the enabled state
 * reaches enable listeners. The sets are guarded by this object's monitor, but callbacks run on a
 * snapshot after the lock is released.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ListenerRegistry {

    /**
     * Linked hash sets keep registration order and ignore a second registration of the same
     * listener.
     */
    Set<ScanListener> suspendListeners;
    Set<ScanListener> enableListeners;
    final AppInfoCache cache;

    ListenerRegistry(AppInfoCache aCache) {
        cache = aCache;
        suspendListeners = new LinkedHashSet<ScanListener>();
        enableListeners = new LinkedHashSet<ScanListener>();
    }

    /**
     * Bit 2 selects the suspend set and bit 1 the enable set; supportedApis 3 registers in both,
     * and 0 registers nowhere.
     */
    synchronized void register(int supportedApis, ScanListener callback) {
        if ((supportedApis & 2) != 0)
            suspendListeners.add(callback);
        if ((supportedApis & 1) != 0)
            enableListeners.add(callback);
    }

    synchronized void unregister(ScanListener callback) {
        suspendListeners.remove(callback);
        enableListeners.remove(callback);
    }

    /**
     * The snapshot is a set, so a listener held in both sets is called once even when the manager
     * is both suspended and enabled. Calling outside the lock lets a callback register or
     * unregister without changing the set being iterated. With no listeners the manager is not
     * consulted at all.
     */
    void notifyResults(List<ScanResult2> results) {
        Set<ScanListener> toNotify = null;
        synchronized (this) {
            if (suspendListeners.size() > 0 || enableListeners.size() > 0) {
                toNotify = new LinkedHashSet<ScanListener>();
                Context context = cache.context;
                ReputationManager mgr = ReputationManager.getInstance(context);
                if (mgr.isSuspended()) {
                    for (ScanListener cb : suspendListeners) {
                        toNotify.add(cb);
                    }
                }
                if (mgr.isEnabled()) {
                    for (ScanListener cb : enableListeners) {
                        toNotify.add(cb);
                    }
                }
            }
        }

        if (toNotify != null && toNotify.size() > 0) {
            for (ScanListener cb : toNotify) {
                cb.onResults(results);
            }
        }
    }

    /**
     * Selects listeners the same way as notifyResults but delivers onNames.
     */
    void notifyNames(List<String> names) {
        Set<ScanListener> toNotify = null;
        synchronized (this) {
            if (suspendListeners.size() > 0 || enableListeners.size() > 0) {
                toNotify = new LinkedHashSet<ScanListener>();
                Context context = cache.context;
                ReputationManager mgr = ReputationManager.getInstance(context);
                if (mgr.isSuspended()) {
                    for (ScanListener cb : suspendListeners) {
                        toNotify.add(cb);
                    }
                }
                if (mgr.isEnabled()) {
                    for (ScanListener cb : enableListeners) {
                        toNotify.add(cb);
                    }
                }
            }
        }

        if (toNotify != null && toNotify.size() > 0) {
            for (ScanListener cb : toNotify) {
                cb.onNames(names);
            }
        }
    }

}
