package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.zenrivio.debug.DebugTrace;
import com.zenrivio.debug.LoggerHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Background HTTP transactions: - Batches pending requests, up to a maximum of
 * 32 per batch - Sends the batches to the cloud - Handles incoming response
 * objects
 */
class CloudSynchronizer implements Runnable {
    Context context;
    // Lazy initialized singleton for background synchronization
    private static volatile CloudSynchronizer instance = null;
    // Background synchronization thread
    private Thread syncThread;
    // Lock instance for synchronization for thread communication
    private Object lock = new Object();
    // Reusable http client
    private HttpClient httpClient = null;
    // Synchronization queue for batch handling and result distribution
    private SyncQueue queue = new SyncQueue(this);
    // Local store of app infos and scan results
    AppInfoCache store;
    // Server locale to use
    String locale = "en_US";
    // Restarts the thread after it exits when set
    private boolean running = false;
    // Accumulates the records changed while handling a response, passed to
    // the store observers afterwards
    List<ScanResult2> pendingRecords = new LinkedList<ScanResult2>();

    /**
     * Keeps the application context rather than the caller's, because this singleton lives for the
     * whole process.
     */
    private CloudSynchronizer(Context ctx) {
        context = ctx.getApplicationContext();
        store = AppInfoCache.getInstance(ctx);
    }

    /**
     * Double-checked locking, which relies on instance being volatile. Only the first caller's
     * context is used; later ctx arguments are ignored.
     */
    static CloudSynchronizer getInstance(Context ctx) {
        if (instance == null) {
            synchronized (CloudSynchronizer.class) {
                if (instance == null) {
                    instance = new CloudSynchronizer(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Fails all pending requests
     * 
     * @param errorCode
     */
    private void failQueue(int errorCode) {
        queue.failAll(errorCode);
    }

    /**
     * Resource 0 sends UNKNOWN_REPUTATION and 1 sends UNKNOWN_REPUTATION_UPDATED. Any other value
     * sends nothing.
     */
    final void broadcastResult(int resource, ScanResult2 item, long timestamp) {
        Intent i = null;
        switch (resource) {
        case 0: // Unknown reputation
            i = new Intent("com.zenrivio.cloudscan.mc20.UNKNOWN_REPUTATION");
            break;
        case 1: // Unknown reputation updated
            i = new Intent(
                    "com.zenrivio.cloudscan.mc20.UNKNOWN_REPUTATION_UPDATED");
            break;
        }

        if (i == null)
            return;

        // Limits delivery to receivers in this app's own package.
        i.setPackage(context.getPackageName());
        i.putExtra("com.zenrivio.cloudscan.time", timestamp);
        i.putExtra("com.zenrivio.cloudscan.appinfo",
                buildAppInfoString(item));
        context.sendBroadcast(i);
    }

    /**
     * True only when both reputation keys have status 0 and scanTime is still -1. handleNewItem
     * stamps scanTime after broadcasting, so each record is reported once.
     */
    boolean needsAnalytics(ScanResult2 item) {
        return (item != null && item.appInfo != null && item.devKey != null
                && item.packageKey != null && item.devKey.rating == 0
                && item.packageKey.rating == 0 && item.appInfo.scanTime == -1);
    }

    /**
     * Returns "Error" when there is no app info or package name, and each missing field also reads
     * "Error". For package com.example.app at versionCode 3 the result starts
     * "pname:<com.example.app>;" and includes "ver:<3>".
     */
    private String buildAppInfoString(ScanResult2 item) {

        String result = "Error";

        AppInfo app = item.appInfo;

        if (app != null && app.packageName != null) {
            String source = "Error";
            // The package manager throws when the package is not installed, so source stays
            // "Error". An unknown installer returns null, which String.format prints as "null".
            try {
                source = context.getPackageManager()
                        .getInstallerPackageName(app.packageName);
            } catch (Exception e) {
                // Not installed
            }

            String devId = "Error";

            // Only the first developer id is reported.
            if (app.devIds != null && app.devIds.size() != 0)
                devId = app.devIds.get(0);

            result = String
                    .format("pname:<%s>;devid:<%s>;type:<%d>;source:<%s>;ver:<%d>;apphash:<%s>",
                            app.packageName, devId, app.type, source,
                            app.versionCode, app.appHash);
        }

        return result;

    }

    /**
     * Parses the cloudscan response Appends results to the pending result queue
     * and clears the current batch
     * 
     * @param source
     *            Response json string
     */
    private void parseResponse(String source) {
        LoggerHolder.verbose("CloudSynchronizer", "\nHTTP OK\n"
                + "========CloudScan Response: \n" + source);

        try {
            ResponseParser parser = new ResponseParser(context);
            ScanResponse rep = parser.parse2(source, locale);
            // Failure codes here: 3 means the response could not be parsed, 4 means the server
            // reported an error, and 8 means parsing or result handling threw.
            if (rep == null) {
                // Response could not be parsed
                failQueue(3);

            } else if (rep.errCode != 0) {
                // error code from cloudscan
                LoggerHolder.verbose("CloudSynchronizer", "get error code "
                        + rep.errCode + " : " + rep.errMsg);
                failQueue(4);
            } else {
                LoggerHolder.verbose("CloudSynchronizer",
                        "rep.apps.size() = " + rep.results.size());
                // Otherwise all is well, process the responses
                queue.handleResponse(rep);
            }
        } catch (Exception e) {
            LoggerHolder.verbose("CloudSynchronizer", "HTTP parser ", e);
            failQueue(8);
        }
    }

    /**
     * Returns the time stamped when the unknown-reputation broadcast was sent, or -1 if none was
     * sent. This is the same test as needsAnalytics with the scanTime check reversed.
     */
    final long getAnalyticsTime(String packageName) {
        long result = -1;
        ScanResult2 item = store.getInfo(packageName, 15);

        if (item != null && item.appInfo != null && item.devKey != null
                && item.packageKey != null && item.devKey.rating == 0
                && item.packageKey.rating == 0 && item.appInfo.scanTime != -1) {
            result = item.appInfo.scanTime;
        }

        return result;
    }

    /**
     * Builds a new Thread every time and replaces syncThread, which run() reads for its interrupt
     * checks.
     */
    private void startThread() {
        syncThread = new Thread(this);
        syncThread.start();
    }

    /**
     * Waits for the lock unless we already have some work
     */
    private void waitForItem() {
        // Loops because wait() can return without work: the wake may be spurious, or the network
        // may be down.
        synchronized (lock) {
            while (!hasWork()) {
                try {
                    lock.wait();
                    LoggerHolder.verbose("CloudSynchronizer", "Get new scan item.");
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Notifies lock so new items can be processed
     */
    private void wakeUp() {
        // notify() is enough because only the sync thread ever waits on lock.
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Indicates if there are pending items and the network is available
     * 
     * @return True if run() should start a sync
     */
    private boolean hasWork() {
        // Both conditions are needed. Without a network the thread keeps waiting even if requests
        // are queued.
        return isNetworkAvailable() && queue.hasPending();
    }

    /**
     * Shutting down the connection manager drops pooled connections. Nulling the field makes
     * ensureClient build a new client. Shares this monitor with ensureClient.
     */
    private synchronized void closeClient() {
        if (httpClient != null) {
            if (httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
                httpClient = null;
            }
        }
    }

    /**
     * Built lazily and reused across batches. The timeouts are in milliseconds: 60000 is 60 s for
     * a socket read and 30000 is 30 s to connect.
     */
    private synchronized void ensureClient() {
        if (httpClient == null) {
            httpClient = new DefaultHttpClient();

            // Set 1 minute socket timeout
            httpClient.getParams().setParameter("http.socket.timeout", 60000);
            // Set 30 seconds connection timeout
            httpClient.getParams().setParameter("http.connection.timeout",
                    30000);
        }
    }

    /**
     * Actual synchronization process executed on this background thread
     */
    private void performSync() {
        // Create the http request
        HttpUriRequest req = queue.buildRequest();
        // buildRequest has already marked the batch as running, so every path below must either
        // call handleResponse or fail the queue.
        if (req != null) {
            HttpEntity entity = null;
            try {
                long start = 0;
                try {
                    HttpClient client;
                    synchronized (this) {
                        ensureClient();
                        client = httpClient;
                    }
                    start = System.currentTimeMillis();
                    // Get the response
                    HttpResponse rep = client.execute(req);
                    // Whole seconds, truncated: 1999 ms logs as 1 s.
                    long spend = (System.currentTimeMillis() - start) / 1000;
                    LoggerHolder.verbose("CloudSynchronizer",
                            "Getting response spend " + spend + " s");
                    StatusLine sl = null;
                    if (rep != null) {
                        sl = rep.getStatusLine();
                        entity = rep.getEntity();
                    }
                    if (sl != null && entity != null) {
                        int code = sl.getStatusCode();
                        LoggerHolder.verbose("CloudSynchronizer",
                                "StatusLine code = " + sl.getStatusCode() + " msg = "
                                        + sl.getReasonPhrase());
                        if (code == 200) {
                            // Get the text body
                            String result = EntityUtils.toString(entity, "UTF-8");
                            // Parse the raw text and process the results
                            parseResponse(result);
                        } else {
                            // Aborted due to non http 200
                            failQueue(2);
                        }
                    } else {
                        // No status line or body in the response
                        failQueue(2);
                    }
                } catch (Exception e) {
                    long spend = (System.currentTimeMillis() - start) / 1000;
                    LoggerHolder.verbose("CloudSynchronizer",
                            "Getting response spend " + spend + " s");
                    LoggerHolder.verbose("CloudSynchronizer", "HTTP excepition ", e);
                    e.printStackTrace();
                    // Code 1 covers transport failures such as timeouts or a lost connection.
                    failQueue(1);
                }
            } finally {
                // Close the stream
                try {
                    if (entity != null) {
                        // Consuming the entity releases the connection back to the manager, so the
                        // reused client can run the next batch.
                        entity.consumeContent();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LoggerHolder.verbose("CloudSynchronizer", "consumeContent exception ", e);
                }
            }
        } else {
            // Could not create request from batch
            LoggerHolder.error("CloudSynchronizer", "Create request fail.");
            // Code 6 means the batch could not be turned into a request.
            failQueue(6);
        }
    }

    /**
     * Reloads the pending requests from the store
     */
    private void loadPendingList() {
        // Rebuilds one request per cached AppInfo and appends them to any lists already queued.
        List<AppInfo> result = store.getAllAppInfos();
        if (result != null) {
            List<AppScanRequest> items = new ArrayList<AppScanRequest>(
                    result.size());
            for (AppInfo app : result) {
                AppScanRequest item = new AppScanRequest(app);
                items.add(item);
            }
            queue.addAll(items);
        }
    }

    /**
     * Indicates if the network is up
     * 
     * @return boolean
     */
    private boolean isNetworkAvailable() {
        // False when the service is unavailable, when there is no active network, or when the
        // lookup throws.
        boolean result = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null) {
                    result = networkInfo.isAvailable();
                }
            }
        } catch (Exception e) {
            LoggerHolder.verbose("CloudSynchronizer", "isNetworkAvailable", e);
        }
        return result;
    }

    /**
     * Clears running before interrupting, so the finally block in run() does not start a
     * replacement thread.
     */
    synchronized void stop() {
        // Disable processing
        running = false;
        // Interrupt the thread
        if (syncThread != null && syncThread.isAlive())
            syncThread.interrupt();
    }

    /**
     * Enqueues a single scan request
     * 
     * @param req
     */
    void enqueueRequest(AppScanRequest req) {
        // When offline, the callback gets code 5 at once and nothing is queued. The stored info is
        // removed in both cases.
        if (isNetworkAvailable()) {
            queue.addPending(req);
            wakeUp();
        } else {
            if (req.callback != null) {
                req.callback.onScanError(req.appInfo.packageName, 5);
            }

        }
        store.removeInfo(req.appInfo.packageName);
    }

    /**
     * Cancels all pending requests for a specific package
     * 
     * @param package_name
     *            A package name whose application still hasn't received a
     *            response
     */
    void cancelPending(String package_name) {
        // Do not cancel if not running
        synchronized (this) {
            // No-op unless the sync thread is alive.
            if (syncThread == null || !syncThread.isAlive())
                return;
        }
        queue.cancelPendingFor(package_name);
    }

    /**
     * Updates all pending requests for a specific package with the given app
     * info
     * 
     * @param package_name
     * @param rec
     */
    void updatePending(String package_name, AppInfo rec) {
        // Do not update if not running
        synchronized (this) {
            if (syncThread == null || !syncThread.isAlive())
                return;
        }
        queue.updateInfo(package_name, rec);
    }

    /**
     * Enqueues all the items (on start or upon a refresh request)
     * 
     * @param items
     */
    void enqueueAll(List<AppScanRequest> items) {
        // uuids is filled only on the online path. When offline, removeInfos gets an empty list
        // and the stored infos are kept, unlike enqueueRequest.
        if (!items.isEmpty()) {
            LoggerHolder.verbose("CloudSynchronizer", "before add mSyncItems.size() = "
                    + queue.pendingByPackage.size());
            LoggerHolder.verbose("CloudSynchronizer", "incoming items.size = " + items.size());
            List<String> uuids = new ArrayList<String>(items.size());

            if (isNetworkAvailable()) {

                queue.addAll(items);
                for (AppScanRequest item : items) {
                    uuids.add(item.appInfo.packageName);
                }

                // Wakeup the sync thread
                wakeUp();
            } else {
                LoggerHolder.verbose("CloudSynchronizer", "Network is turned off, no request send out!");
                for (AppScanRequest item : items) {
                    if (item.callback != null) {
                        item.callback.onScanError(item.appInfo.packageName, 5);
                    }
                }

            }

            store.removeInfos(uuids);
            LoggerHolder.verbose("CloudSynchronizer", "After add mSyncItems.size() = "
                    + queue.pendingByPackage.size());
        }
    }

    /**
     * Starts the synchronization thread if not already started, set the running
     * flag
     */
    synchronized void start() {
        // A thread is created when none is alive. Setting running makes run() restart it if it
        // ever exits.
        if (syncThread == null || !syncThread.isAlive()) {
            startThread();
        }

        running = true;
    }

    /**
     * Called when the network state changes
     */
    void onNetworkChanged() {
        // Ignored unless the reputation manager is active and the sync thread is alive.
        ReputationManager repMan = ReputationManager.getInstance(context);
        if (repMan == null || !repMan.isActive())
            return;

        // Do nothing if thread is not started
        synchronized (this) {
            if (syncThread == null || !syncThread.isAlive())
                return;
        }
        // Network up: drop the old client, requeue everything in the store, then wake the thread.
        // Network down: fail every queued request with code 5.
        if (isNetworkAvailable()) {
            LoggerHolder.verbose("CloudSynchronizer", "Network up!");
            // Dump the connection, a new one is needed to be created
            closeClient();
            // Reload the pending requests from the store
            loadPendingList();
            // Send all
            if (queue.hasPending())
                wakeUp();
        } else {
            queue.onNetworkDown();
        }
    }

    /**
     * Main synchronization loop that runs on the background thread
     */
    @Override
    public void run() {
        // Background priority keeps sync work off the foreground's CPU share.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        LoggerHolder.verbose("CloudSynchronizer", "started.");
        // Catch any exceptions in the sync loop to prevent crashes
        try {
            long id = DebugTrace.startSectionTrace("CloudSynchronizer.readPendingListfromDB()");
            // Requests persisted in the store are queued before the first wait.
            loadPendingList();
            DebugTrace.endSectionTrace("CloudSynchronizer.readPendingListfromDB()", id);
            while (!syncThread.isInterrupted()) {
                LoggerHolder.verbose("CloudSynchronizer", "waiting...");
                waitForItem();
                // Rechecked after waking, so an interrupt during the wait exits without sending.
                if (syncThread.isInterrupted())
                    break;
                id = DebugTrace.startSectionTrace("CloudSynchronizer.sync()");
                // Drains batch after batch, up to 32 packages each, until nothing is pending or
                // the network drops.
                while (hasWork()) {
                    LoggerHolder.verbose("CloudSynchronizer", "startSync...");
                    performSync();
                }
                DebugTrace.endSectionTrace("CloudSynchronizer.sync()", id);
            }
            LoggerHolder.verbose("CloudSynchronizer", "exit.");
        } catch (Exception e) {
            LoggerHolder.verbose("CloudSynchronizer", "Thread exit by exception.");
        } finally {
            // Free resources
            closeClient();
            // Clears without firing callbacks.
            queue.clearAll();

            synchronized (this) {
                // If start() was called and stop() was not, a fresh thread replaces this one and
                // reloads from the store, including after an exception exit.
                if (running)
                    startThread();
            }
        }
    }
}
