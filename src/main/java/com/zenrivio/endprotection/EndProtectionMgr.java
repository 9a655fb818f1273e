/*
 * Watches which app comes to the foreground and hands packages that the subclass considers blocked
 * to onBlockedPackage. start() loads the shared EndProtectionStore. It registers with
 * TopAppMonitor only while the subclass's package set holds an entry missing from the store's
 * trusted set, and unregisters otherwise; the started flag keeps registration single. Foreground
 * changes arrive through onTopAppChanged, while scheduleLockCheck2 posts a LockCheckRunnable on
 * the background handler to check the top task directly. start() must run before updateLockState,
 * since protectionStore is assigned only there.
 */
package com.zenrivio.endprotection;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.monitor.TopAppCallback;
import com.zenrivio.monitor.TopAppInfo;
import com.zenrivio.monitor.TopAppMonitor;

import java.util.Iterator;
import java.util.Set;

public abstract class EndProtectionMgr implements TopAppCallback {

    protected Context context;
    /**
     * Whether this manager is registered with the top app monitor.
     */
    protected boolean started = false;
    protected EndProtectionStore protectionStore;
    protected TopAppMonitor topAppMonitor;

    /**
     * A package allowed through once: the next foreground change to it is skipped and clears this
     * field.
     */
    private String exemptPackage;
    private Handler handler;
    private final Runnable lockCheckRunnable = new LockCheckRunnable(this);

    protected EndProtectionMgr(Context context) {
        this.context = context.getApplicationContext();
        this.topAppMonitor = TopAppMonitor.getInstance(this.context);
        handler = BackgroundWorker.getHandler();
    }

    /**
     * Registers this manager with the top app monitor if not registered yet.
     */
    private synchronized void listUris() {
        // The started check makes repeated calls register the callback only once; stopWatching
        // undoes it under the same lock.
        if (topAppMonitor != null && !started) {
            LoggerHolder.verbose("AbsEndProtectionMgr", "start", null);

            topAppMonitor.registerCallback(this, getWatchFlags());
            started = true;
        }
    }

    private synchronized void stopWatching() {
        if (topAppMonitor != null && started) {
            LoggerHolder.verbose("AbsEndProtectionMgr", "stop", null);

            topAppMonitor.removeCallback(this);
            started = false;
        }
    }

    private boolean hasUntrustedApps() {
        Set<String> untrustedSet = getTrustedPackages();
        if (untrustedSet == null || untrustedSet.size() == 0) {
            return false;
        }

        // Walks the subclass's set and removes each package the trusted copy contains, so the set
        // returned by getTrustedPackages is modified in place. The first package missing from the
        // copy returns true at once. If the loop finishes, every entry was removed, so the final
        // size check yields false.
        Set<String> trustedCopy = protectionStore.getTrustedPackages();
        Iterator<String> iter = untrustedSet.iterator();
        while (iter.hasNext()) {
            final String pkg = iter.next();
            if (!trustedCopy.contains(pkg)) {
                return true;
            }
            else {
                iter.remove();
            }
        }
        return untrustedSet.size() > 0;
    }

    /**
     * @param taskInfo the current top task
     * @return true if the given task should not be checked for blocking.
     */
    protected abstract boolean isExemptTask(ActivityManager.RunningTaskInfo taskInfo);

    /**
     * Implementation of {@code TopAppCallback}.
     *
     * @see TopAppCallback#onTopAppChanged(TopAppInfo)
     */
    @Override
    public boolean onTopAppChanged(TopAppInfo info) {
        if (info == null || info.packageName == null) {
            // Ignored
        }
        else {
            LoggerHolder.verbose("AbsEndProtectionMgr", "onTopAppChanged app = " + info.packageName, null);

            // Changes to this app's own package never count. The method returns true only when the
            // change was handled, either by consuming the exempt package or by reporting a blocked
            // one.
            if (!info.packageName.equals(context.getPackageName())) {
                if (info.packageName.equals(exemptPackage)) {
                    exemptPackage = null;
                    return true;
                }
                else if (isBlockedPackage(info.packageName)) {
                    onBlockedPackage(info.packageName);
                    return true;
                }
            }
        }

        return false;
    }

    protected abstract boolean isBlockedPackage(String pkg);

    protected abstract Set<String> getTrustedPackages();

    protected abstract void onBlockedPackage(String pkg);

    protected abstract int getWatchFlags();

    public void setExemptPackage(String pkg) {
        exemptPackage = pkg;
    }

    /**
     * Loads the trusted app store and starts monitoring only if there are some untrusted apps.
     */
    public synchronized void start() {
        protectionStore = EndProtectionStore.getInstance(context);

        updateLockState();
    }

    /**
     * Stop monitoring.
     */
    public synchronized void stop() {
        stopWatching();
    }
    
    protected void updateLockState() {
        if (hasUntrustedApps()) {
            listUris();
        }
        else {
            stopWatching();
        }
    }
    
    public void scheduleLockCheck2() {
        try {
            // Removing before posting coalesces calls, so several requests within 500 ms yield one
            // check 500 ms after the last. If posting throws, the handler is fetched again from
            // BackgroundWorker for later calls, and this request is not posted again.
            handler.removeCallbacks(lockCheckRunnable);
            handler.postDelayed(lockCheckRunnable, 500L);
        }
        catch (Exception e) {
            LoggerHolder.warn("AbsEndProtectionMgr", "scheduleLockCheck()", e);
            handler = BackgroundWorker.getHandler();
        }
    }
}
