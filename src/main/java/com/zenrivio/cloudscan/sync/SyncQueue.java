package com.zenrivio.cloudscan.sync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;

import com.zenrivio.debug.LoggerHolder;

/**
 * Pending requests grouped by package name. The first request in each list is the one sent, and
 * batch holds the app infos currently in flight, at most 32. Mutable state is guarded by this
 * object's monitor.
 */
class SyncQueue {

    // Maps package names to all pending app requests for that package
    HashMap<String, List<AppScanRequest>> pendingByPackage;

    // All requests in the current http batch
    private List<AppInfo> batch;

    // Reference to the owner
    final CloudSynchronizer owner;

    SyncQueue(CloudSynchronizer owner) {
        this.owner = owner;
        pendingByPackage = new HashMap<String, List<AppScanRequest>>();
        // The initial capacity matches the 32-package batch limit.
        batch = new ArrayList<AppInfo>(32);
    }

    /**
     * Results 0 and 100 are treated as updates, 1 as an existing record, and 200 or any other
     * value as a new record.
     */
    private ScanResult2 dispatchItem(ScanResult result) {
        ScanResult2 rec = null;

        // Select the processing for the result
        switch (result.result) {
        case 0:
        case 100:
            rec = handleUpdatedItem(result);
            break;

        case 1:
            rec = handleExistingItem(result);
            break;

        case 200:
            rec = handleNewItem(result);
            break;

        default:
            rec = handleNewItem(result);
            break;
        }

        return rec;
    }

    /**
     * Returns null when the generator has no info for the package. Otherwise it recomputes the
     * hash and developer ids, plus dex hashes when dex detection is enabled, and saves the record.
     */
    private AppInfo loadAppInfo(String packageName) {
        CloudConfigImpl settings = (CloudConfigImpl) SettingsProvider
                .getSettings(owner.context);
        boolean dexDetection = settings.isDexEnabled();
        // Retrieve the appinfo record if available
        AppInfoGenerator generator = AppInfoGenerator
                .getInstance(owner.context);
        AppInfo rec = generator.getAppInfo2(packageName);

        if (rec != null) {
            try {
                generator.open();
                // SHA-256
                rec.appHash = generator.getPackageSha256(packageName);
                rec.devIds = generator.getDeveloperIds(packageName);
                if (dexDetection)
                    rec.dexHashes = generator.getDexHashes(rec.packageName);
                
                ReportDatabase reportDatabase = ReportDatabase.getInstance(owner.context);
                ScanResult2 result = new ScanResult2();
                result.appInfo = rec;
                reportDatabase.save(result);
            } finally {
                // close() always pairs with the open() above, even if hashing throws.
                generator.close();
            }
        }

        return rec;
    }

    private ScanResult2 handleNewItem(ScanResult response) {
        // New item, persist
        ScanResult2 full = owner.store.getInfo(response.appInfo.packageName, 15);

        // Runs before the keys are replaced below, because needsAnalytics reads the status of the
        // stored keys.
        if (owner.needsAnalytics(full)) {
            LoggerHolder.info("CloudSynchronizer",
                    "Need to send unknown analytics for package: "
                            + response.appInfo.packageName);
            long time = System.currentTimeMillis();
            owner.broadcastResult(0, full, time);
            // Set to be scanned with time stamp
            full.appInfo.scanTime = time;

            // Add to the pending records
            owner.pendingRecords.add(full);
        }

        // Transform to internal result
        full.packageKey = new PrivacyReputation(response.appInfo.packageName);
        full.devKey = new TrustReputation(response.appInfo.packageName);
        full.devKey.touch();
        full.packageKey.touch();

        // Set the locales
        full.devKey.setLocale(owner.locale);
        full.packageKey.setLocale(owner.locale);
        owner.store.saveInfo(full, false);

        return full;
    }

    /**
     * Reuses the stored record. It is added to pendingRecords only when its locale differs from
     * the request locale.
     */
    private ScanResult2 handleExistingItem(ScanResult response) {
        // Load the stored result
        ScanResult2 full = owner.store.getInfo(response.appInfo.packageName, 15);
        // A fresh cache entry has no reputations yet
        if (full.devKey == null)
            full.devKey = new TrustReputation(response.appInfo.packageName);
        if (full.packageKey == null)
            full.packageKey = new PrivacyReputation(response.appInfo.packageName);

        // Check if locale is different
        if (!owner.locale.equals(full.devKey.locale)
                || !owner.locale.equalsIgnoreCase(full.packageKey.locale)) {
            // Repers have different locale, we have to apply the fields
            // even if the package key is not updated
            full.devKey.setLocale(owner.locale);
            full.packageKey.setLocale(owner.locale);

            // Add to the pending updates list
            owner.pendingRecords.add(full);
        }

        // The risk level changes only when the cloud reports markets > 0.
        if ((response.cloudInfo != null) && (response.cloudInfo.markets > 0)) {
            full.packageKey.setRiskLevel((response.cloudInfo.markets));
        }
        full.devKey.touch();
        full.packageKey.touch();

        full.appInfo.rputVersion = response.appInfo.rputVersion;
        owner.store.saveInfo(full, false);

        return full;
    }

    private ScanResult2 handleUpdatedItem(ScanResult response) {
        ScanResult2 full = new ScanResult2(response);
        // Looked up before saving, so it reflects the stamp on the previously stored record.
        long rc = owner.getAnalyticsTime(response.appInfo.packageName);
        if (rc != -1) {
            LoggerHolder.info("CloudSynchronizer",
                    "Need to send unknown updated analytics for package: "
                            + response.appInfo.packageName);

            // Broadcast the unknown reputation update
            owner.broadcastResult(1, full, rc);
        }

        // Transform the response to retrieve the individual fields
        if (full.devKey == null) {
            // Status is 1 when there is no trust detail, 3 for kind 3 or 8, and 4 otherwise.
            full.devKey = new TrustReputation(response.appInfo.packageName);
            if (full.devKey.trustDetail == null)
                full.devKey.rating = 1;
            else if ((full.devKey.trustDetail.type == 3)
                    || (full.devKey.trustDetail.type == 8))
                full.devKey.rating = 3;
            else
                full.devKey.rating = 4;
        }

        full.devKey.touch();
        // Set the locale specified by the caller
        full.devKey.setLocale(owner.locale);
        // Privacy
        if (full.packageKey == null)
            full.packageKey = new PrivacyReputation(
                    response.appInfo.packageName);
        full.packageKey.touch();
        full.packageKey.setLocale(owner.locale);

        // Persist the object
        owner.store.saveInfo(full, false);

        // Add to the pending updates list
        owner.pendingRecords.add(full);

        return full;
    }

    /**
     * Fails only packages in the current batch, and drops every request for them, including ones
     * queued after the batch was sent. Callbacks are collected under the lock and fired after it
     * is released.
     */
    void failAll(int errorCode) {
        // List of items and errors for which to execute callback
        List<PendingNotification> notifications = new LinkedList<PendingNotification>();

        // Enter the mutex
        synchronized (this) {
            // Batch contains the app infos of the packages in the request
            for (AppInfo app : batch) {
                List<AppScanRequest> reqs = pendingByPackage
                        .get(app.packageName);
                if (reqs != null) {
                    for (AppScanRequest item : reqs) {
                        // Save the callback
                        if (item.callback != null) {
                            LoggerHolder.verbose("CloudSynchronizer",
                                    item.appInfo.packageName + " fail!");
                            PendingNotification rec = new PendingNotification(
                                    this);
                            rec.callback = item.callback;
                            rec.packageName = item.appInfo.packageName;
                            notifications.add(rec);
                        }
                        // Clear the state
                        item.setState(2);
                    }
                    reqs.clear();
                    pendingByPackage.remove(app.packageName);
                }
            }
            // Clear pending state
            batch.clear();
        }

        // Fire the callbacks outside the lock
        for (PendingNotification rec : notifications) {

            // Fire the callback
            rec.callback.onScanError(rec.packageName, errorCode);

        }
    }

    /**
     * Each result borrows the app info of the first queued request, is dispatched outside the lock
     * (store I/O), and then finishes only the running requests. Requests added while the batch was
     * in flight stay queued for the next batch.
     */
    void handleResponse(ScanResponse items) {
        List<PendingNotification> notifications = new LinkedList<PendingNotification>();

        for (ScanResult item : items.results) {
            // Process all the results
            AppInfo actual = null;

            synchronized (this) {
                // Used the actual app info used in the request to update the
                // partial app info in the response
                List<AppScanRequest> pending = pendingByPackage
                        .get(item.appInfo.packageName);
                // The response carries only a partial app info, so the one actually sent fills it
                // in.
                if ((pending != null) && (pending.size() > 0))
                    actual = pending.get(0).appInfo;
            }

            if (actual != null) {
                item.updateAppInfo(actual);
            }

            ScanResult2 full = dispatchItem(item);

            synchronized (this) {
                // Now get the full contents of the map entry
                List<AppScanRequest> pending = pendingByPackage
                        .get(item.appInfo.packageName);
                if (pending != null) {
                    Iterator<AppScanRequest> i = pending.iterator();
                    while (i.hasNext()) {
                        AppScanRequest req = i.next();
                        // Finish the requests that are still running
                        if (req.isRunning()) {
                            req.setState(2);
                            // Save the callback
                            if (req.callback != null) {
                                PendingNotification rec = new PendingNotification(
                                        this);
                                rec.callback = req.callback;
                                rec.result = full;
                                notifications.add(rec);
                            }
                            // Delete the item regardless
                            i.remove();
                        }
                    }
                    // Removing empty lists keeps hasPending and prepareBatch from visiting
                    // finished packages.
                    if (pending.isEmpty())
                        pendingByPackage.remove(item.appInfo.packageName);
                }
            }
        }

        // Callbacks run after all results are stored, outside the lock, and observers are notified
        // once per response.
        for (PendingNotification rec : notifications) {
            // Execute the callback and return result
            rec.callback.onScanResult(rec.result);
        }
        // Notify the store observers of the changed records
        if (!owner.pendingRecords.isEmpty()) {
            owner.store.notifyObservers(owner.pendingRecords);
            owner.pendingRecords.clear();
        }

        // Clear the batch of items
        synchronized (this) {
            batch.clear();
        }
    }

    // Enqueues a single request
    synchronized void addPending(AppScanRequest req) {
        // A repeat request for the same versionCode is marked running, so the in-flight response
        // completes it instead of adding another batch entry. A different version stays pending.
        List<AppScanRequest> pending = pendingByPackage
                .get(req.appInfo.packageName);
        if (pending == null) {
            pending = new LinkedList<AppScanRequest>();
            pendingByPackage.put(req.appInfo.packageName, pending);
        } else {
            // Compare the version of the item in the current scan list (it
            // might be the details of a newer version because the user
            // scanned twice really quickly)
            AppScanRequest scanning = pending.get(0);
            if ((req.appInfo.versionCode == scanning.appInfo.versionCode)
                    && scanning.isRunning()) {
                // Mark it as running on request, it not, the next batch will
                // contain the item even if it is not needed
                req.setState(1);
            }
        }
        pending.add(req);
    }

    // Cancels all requests for a specific package
    synchronized void cancelPendingFor(String package_name) {
        // Every request for the package gets code 7. These callbacks fire while the queue monitor
        // is held.
        List<AppScanRequest> list = pendingByPackage.get(package_name);
        if (list != null) {
            for (AppScanRequest item : list) {
                // Report the cancellation
                if (item.callback != null) {
                    item.callback.onScanError(item.appInfo.packageName, 7);
                }
            }
            list.clear();
            // Remove them from the map
            pendingByPackage.remove(package_name);
        }
    }

    // Update all incomplete requests with a refreshed app info
    synchronized void updateInfo(String package_name, AppInfo rec) {
        // Resets every request, running ones included, to state 0, so the next batch resends with
        // the new info.
        List<AppScanRequest> list = pendingByPackage.get(package_name);
        if (list != null) {
            for (AppScanRequest item : list) {
                item.appInfo = rec;
                item.setState(0);
            }
        }
    }

    synchronized void addAll(List<AppScanRequest> items) {
        // Enqueue all the scan items
        for (AppScanRequest item : items) {
            addPending(item);
        }
    }

    /**
     * True if any request in any package list is still pending.
     */
    synchronized boolean hasPending() {
        LoggerHolder.verbose("CloudSynchronizer", "hasPending mSyncItems.size() = "
                + pendingByPackage.size());
        // Are there any packages awaiting answers
        Iterator<Map.Entry<String, List<AppScanRequest>>> i = pendingByPackage
                .entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String, List<AppScanRequest>> item = i.next();
            Iterator<AppScanRequest> i2 = item.getValue().iterator();
            while (i2.hasNext()) {
                AppScanRequest rec = i2.next();

                if (rec.isPending()) {
                    LoggerHolder.verbose("CloudSynchronizer",
                            "has penging items");
                    return true;
                }
            }
        }

        LoggerHolder.verbose("CloudSynchronizer", "no pending items");
        return false;
    }

    // Prepare the batch
    synchronized void prepareBatch() {
        // Map iteration order is unspecified, so which packages make a full batch is arbitrary.
        // Every package visited is marked running and contributes its first request's app info.
        Iterator<Map.Entry<String, List<AppScanRequest>>> i = pendingByPackage
                .entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry<String, List<AppScanRequest>> item = i.next();
            List<AppScanRequest> requests = item.getValue();
            String package_name = item.getKey();
            
            // Always load the package version while selecting each item in the batch
            int ver = AppInfoGenerator.getVersionCode(owner.context, package_name);
            AppInfo rec = null;
            
            for (AppScanRequest item2 : requests) {
                // A version of -1 means the installed version could not be read, so only a missing
                // hash forces a reload.
                if (item2.appInfo.appHash == null
                        || (ver != -1 && ver != item2.appInfo.versionCode)) {
                    // Not calculated yet or the app version has been changed, need 
                    // to fetch at first 
                    if (rec == null) {
                        // AppInfo not yet loaded, get it according to the
                        // package name along with calculated SHA-256 and
                        // developer IDs
                        rec = loadAppInfo(package_name);
                    }

                    // Use and update the app info cache if the rec loaded
                    // successful
                    if (rec != null)
                        item2.appInfo = rec;
                }
                // Mark as running
                item2.setState(1);
            }

            // Add the first item to the batch
            batch.add(requests.get(0).appInfo);

            // Batch is completed
            if (batch.size() >= 32)
                break;
        }
    }

    // Deletes all items
    synchronized void clearAll() {
        Iterator<Map.Entry<String, List<AppScanRequest>>> i = pendingByPackage
                .entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String, List<AppScanRequest>> item = i.next();
            item.getValue().clear();
        }
        pendingByPackage.clear();
        batch.clear();
    }

    // Processes network loss, fails all pending requests with a network error
    synchronized void onNetworkDown() {
        LoggerHolder.verbose("CloudSynchronizer", "Network down!");

        Iterator<Map.Entry<String, List<AppScanRequest>>> i = pendingByPackage
                .entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String, List<AppScanRequest>> item = i.next();
            List<AppScanRequest> requests = item.getValue();
            for (AppScanRequest item2 : requests) {
                if (item2.callback != null) {
                    item2.callback
                            .onScanError(item2.appInfo.packageName, 5);
                }
            }
            requests.clear();
            i.remove();
        }
    }

    // Builds the http request from the scan request
    synchronized HttpUriRequest buildRequest() {
        // Transform into a batch
        prepareBatch();
        // owner.locale is refreshed for every batch, so the response is parsed in the same locale
        // the request asked for.
        CloudConfigImpl settings = (CloudConfigImpl) SettingsProvider
                .getSettings(owner.context);
        String locale = settings.getLocale();
        owner.locale = locale;

        return AppRequestGenerator.createRequest3(owner.context, batch, locale);
    }

}
