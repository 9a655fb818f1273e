package com.zenrivio.cloudscan.sync;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is to wrap the sent scan request to the given callback.
 */
class ScanTask implements ScanCallback {
    List<String> packageNames;
    /**
     * Lower values are polled first by the dispatcher's priority queue.
     */
    int priority = 1;
    ScanCallback2 listener; //The callback of the upper layer

    /**
     * Scan options. Its flag forces re-scanning packages even when they have cached scan results.
     */
    private CancelToken options = new CancelToken();
    /**
     * Each task gets its own handle, and equals compares this handle.
     */
    ScanHandle cancelHandle = new CancelHandle(this);

    List<AppInfo> pendingApps = new LinkedList<AppInfo>(); //The application info waiting for being scanned
    int pendingCount = 0; //How many remaining scans to be done for requests in this task

    int errorFlags = 0;

    int state; //state of scan task: 0 idle, 2 completed, 3 cancelled

    private Context appContext;

    public ScanTask(Context context, List<String> packageNames, CancelToken option, ScanCallback2 listener, int priority) {
        this(context, packageNames, listener);
        this.priority = priority;
        this.options = option;
    }

    private ScanTask(Context context, List<String> packageNames, ScanCallback2 listener) {
        appContext = context.getApplicationContext();
        // Copies the list, so later changes by the caller do not affect this task.
        this.packageNames = new ArrayList<String>(packageNames.size());
        for (String pkg : packageNames) {
            this.packageNames.add(pkg);
        }
        this.listener = listener;
    }

    /**
     * Synchronized because cancel can come from the caller's thread while the worker is scanning.
     */
    private synchronized void setState(int state) {
        this.state = state;
    }

    /**
     * Send back the scan result via callback interface.
     */
    private void notifyResult(int scanState, String pkgName, ScanResult2 result) {
        if (listener != null) {
            listener.onResult(scanState, pkgName, result);
        }
    }

    /**
     * Hands the given apps to the cloud synchronizer for scanning.
     */
    private void scanCloud(List<AppInfo> appInfos) {
        LoggerHolder.verbose("ScanTaskDispatcher", "scanCloud = " + appInfos.size());
        CloudSynchronizer cloudClient = CloudSynchronizer.getInstance(appContext);
        // One app goes through enqueueRequest and several go through enqueueAll. An empty list
        // sends nothing.
        if (appInfos.size() == 1) {// Call enqueueRequest for single request only
            AppScanRequest req = new AppScanRequest(appInfos.get(0), this);
            if (!isCancelled()) {
                cloudClient.enqueueRequest(req);
            }
        } else if (appInfos.size() > 0) {
            List<AppScanRequest> reqs = new LinkedList<AppScanRequest>();
            for (AppInfo appInfo : appInfos) {
                // Requests built before the cancellation are still enqueued.
                if (isCancelled()) {// Stop adding requests if this task is cancelled
                    break;
                }
                reqs.add(new AppScanRequest(appInfo, this));
            }
            cloudClient.enqueueAll(reqs);
        }
    }

    private int mapScanFlags(int errFlags) {
        // Matches the whole value, not single bits. 1 and 2 map to 2, 5 to 1, 7 to 16, and
        // anything else, such as 3, maps to 8.
        int scanFlags = 8;
        switch (errFlags) {
            case 1:
            case 2:
                scanFlags = 2;
                break;
            case 5:
                scanFlags = 1;
                break;
            case 7:
                scanFlags = 16;
                break;
        }
        return scanFlags;
    }

    final void cancelScan() {
        LoggerHolder.verbose("ScanTaskDispatcher", "cancelScan");
        cancel();
    }

    private synchronized boolean isCancelled() {
        return (state == 3);
    }

    private synchronized boolean isIdle() {
        return (state == 0);
    }

    /**
     * Looks the packages up in the cache. Absent packages and packages with valid results are reported
     * at once; the rest are sent to the cloud.
     */
    final void scanPackages() {
        LoggerHolder.verbose("ScanTaskDispatcher", "ScanTask started.");
        // Reset so the task starts each run with no leftover flags and an idle state.
        errorFlags = 0;
        setState(0);

        AppInfoCache appCache = AppInfoCache.getInstance(appContext);
        //Get appInfo from cache
        List<ScanResult2> cachedResults = appCache.getInfos(packageNames, 15);
        Preferences2 settings = SettingsProvider.getSettings(appContext);

        //Check whether all the target packages exist
        if (cachedResults.size() < packageNames.size()) {
            for (String packageName : packageNames) {
                boolean found = false;
                for (ScanResult2 result : cachedResults) {
                    if (packageName.equals(result.appInfo.packageName)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {//cached not exist means the package is not installed
                    LoggerHolder.verbose("ScanTaskDispatcher", "Not exist package " + packageName);
                    errorFlags |= 0x10;
                    notifyResult(16, packageName, null);
                }
            }
        }
        for (ScanResult2 cachedResult : cachedResults) {
            String pkgName = cachedResult.appInfo.packageName;
            LoggerHolder.verbose("ScanTaskDispatcher", "ScanTask scan package " + pkgName);
            if (isCancelled()) {// Stop if this task is cancelled
                break;
            }

            // options.cancelled forces a rescan even when the cached result is still valid.
            if (!options.cancelled //force update flag
                    && !cachedResult.needsUpdate(appContext, settings)) {
                // Already have valid scan result, report them back immediately.
                LoggerHolder.verbose("ScanTaskDispatcher", "Already updated package " + pkgName);
                notifyResult(0, pkgName, cachedResult);
            } else {
                LoggerHolder.verbose("ScanTaskDispatcher", "Need update package " + pkgName);
                // Populate scan request for all requests that did not return results from cache
                pendingApps.add(cachedResult.appInfo);
            }
        }
        // A cancellation during the loop drops the pending work without calling finishScan,
        // because cancel has already reported onProgress.
        if (isCancelled()) {// Drop pending requests if this task is cancelled
            pendingApps.clear();
        } else {
            LoggerHolder.verbose("ScanTaskDispatcher", "forceUpdateAll : " + options.cancelled);
            // Counts the cloud results still owed. Each onScanResult or onScanError taken while
            // idle lowers it by one.
            pendingCount = pendingApps.size();
            LoggerHolder.verbose("ScanTaskDispatcher", "Need update package pendingScanCount = " + pendingCount);
            if (pendingCount > 0) {
                scanCloud(pendingApps); //Populate scan requests to the synchronizer
            } else {
                // With nothing to fetch, onProgress is reported at once.
                finishScan();
            }
        }
    }

    private void onCloudScanDone() {
        LoggerHolder.verbose("ScanTaskDispatcher", "pendingScanCount = " + pendingCount);
        pendingCount--;
        // Using <= means extra callbacks that push the count below zero still finish. finishScan
        // acts only once, because it leaves the idle state.
        if (pendingCount <= 0) {
            finishScan();
        }
    }

    private void finishScan() {
        // Acts only from idle. A cancelled or finished task has already reported, so onProgress
        // fires once per run.
        if (isIdle()) {
            setState(2);
            if (listener != null) {
                listener.onProgress(errorFlags);
            }
        }
    }

    /**
     * Cancel this scanning. If there are some scanning requests sent to the cloud,
     * the status is not valid any more.
     */
    void cancel() {
        LoggerHolder.verbose("ScanTaskDispatcher", "ScanTask is cancelled ");
        // 0x20 is OR'd onto the existing flags, so earlier error bits still reach onProgress.
        errorFlags |= 0x20;
        // Mark scan task canceled and call back immediately.
        setState(3);
        if (listener != null) {
            listener.onProgress(errorFlags);
        }
    }

    @Override
    public void onScanResult(ScanResult2 scanResult) {
        // Results that arrive after cancellation or completion are dropped and are not counted.
        if (isIdle()) {
            if (listener != null) {
                listener.onResult(0, scanResult.appInfo.packageName, scanResult);
            }
            onCloudScanDone();
        }
    }

    @Override
    public void onScanError(String packageName, int errorFlags) {
        // Error bits accumulate even after the task stops being idle, but only an idle task
        // reports and counts.
        this.errorFlags |= errorFlags;
        if (isIdle()) {
            if (listener != null) {
                AppInfoCache appCache = AppInfoCache.getInstance(appContext);
                ScanResult2 cachedScanResult = appCache.getInfo(packageName, 15);
                if (cachedScanResult != null) {
                    // Missing reputations are filled with empty ones named after the package, so
                    // the listener gets no null keys.
                    if (cachedScanResult.packageKey == null) {
                        cachedScanResult.packageKey = new PrivacyReputation(packageName);
                    }
                    if (cachedScanResult.devKey == null) {
                        cachedScanResult.devKey = new TrustReputation(packageName);
                    }

                    // Uses this call's errorFlags parameter, not the accumulated field. For
                    // example, 5 gives state 1.
                    int flags = mapScanFlags(errorFlags);
                    listener.onResult(flags, packageName, cachedScanResult);
                } else {
                    // The package is gone from the cache, so it is reported with the same state 16
                    // as a missing package.
                    listener.onResult(16, packageName, null);
                }
            }
            onCloudScanDone();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || (!(o instanceof ScanTask))) {
            return false;
        }
        return ((ScanTask) o).cancelHandle == this.cancelHandle;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = 31 * hash + (packageNames == null ? 0 : packageNames.hashCode());
        hash = 31 * hash + this.priority;
        hash = 31 * hash + this.state;
        hash = 31 * hash + this.pendingCount;
        return hash;
    }
}
