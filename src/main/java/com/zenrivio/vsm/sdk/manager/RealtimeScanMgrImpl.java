package com.zenrivio.vsm.sdk.manager;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.DeviceScan;
import com.zenrivio.dsf.scan.core.DeviceScanListener;
import com.zenrivio.dsf.scan.core.ScanDispatcher;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Scanner;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatManager;
import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;
import com.zenrivio.vsm.sdk.RealtimeScanObserver;
import com.zenrivio.vsm.sdk.ScanPolicy;
import com.zenrivio.vsm.sdk.TrustedThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.sdk.ScanComponent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Real-time scan manager.
 * 
 * <p>
 * Clients should call instance retriever with a non-null context.
 */
public class RealtimeScanMgrImpl extends ScanComponent implements RealtimeScanMgr {
    /**
     * At most 3 scans run at once; the running count is the number of entries in mScanTaskMap.
     */
    private static int sMaxConcurrentScans = 3;
    private static Object sLock = new Object();
    private static RealtimeScanMgrImpl sInstance = null;
    private Context mContext = null;
    /**
     * Keyed by the listener given to each scan, so a finished scan's callback finds its request.
     */
    private Map<DeviceScanListener, OasScanRequest> mScanTaskMap = new HashMap<DeviceScanListener, OasScanRequest>();
    /**
     * Requests waiting for a free slot, served oldest first.
     */
    private List<OasScanRequest> mQueue = new LinkedList<OasScanRequest>();
    private ObjectCollection<RealtimeScanObserver> mObservers = 
        new ArrayObjectList<RealtimeScanObserver>(RealtimeScanObserver.class);
    private ScanPolicy mOasProvider = null;

    /**
     * Retrieve instance of {@link RealtimeScanMgr}.
     * 
     * @param context Context for preparing the instance. Cannot be null for first call.
     * @return Instance of {@link RealtimeScanMgr}.
     */
    public static RealtimeScanMgrImpl getInstance(Context context) {
        synchronized (sLock) {
            // The first call needs a non-null context. Later calls ignore the context.
            if (sInstance == null) {
                if (context == null)
                    return null;
                sInstance = new RealtimeScanMgrImpl(context);
                sInstance.init();
            }
        }
        return sInstance;
    }

    /**
     * Constructor of {@link RealtimeScanMgrImpl}.
     */
    private RealtimeScanMgrImpl(Context context) {
        // The application context is kept so the singleton does not hold a shorter-lived context.
        mContext = context.getApplicationContext();
    }

    /**
     * Takes one request from the head under the queue lock and starts it outside the lock. Slots
     * are not checked here; callers decide when to call this.
     */
    private void serveQueuedRequests() {
        // pull one from the queue
        LoggerHolder.verbose("RealtimeScanMgrImpl", "serveQueuedRequests.");
        OasScanRequest req = null;
        synchronized (mQueue) {
            if (!mQueue.isEmpty()) {
                req = mQueue.remove(0);
            }
        }
        if (req != null) {
            startScan(req.mScanType, req.mRequest);
        }
    }

    /**
     * Notifies scan clean object to its observers.
     * 
     * @param obj {@link ScanObj} being scanned.
     * @param result Scan result.
     */
    void notifyScanClean(ScanObj obj, int result) {
        LoggerHolder.verbose("RealtimeScanMgrImpl", "notifyObserverScanClean.");

        if (!isEnabled()) {
            return;
        }
        RealtimeScanObserver[] observers = mObservers.toArray();

        for (RealtimeScanObserver observer: observers) {
            observer.onObject (obj, result);
        }
    }

    /**
     * To be called when a scan task is finished.
     * 
     * @param callback DeviceScanCallback object.
     * @param results Scan results.
     */
    void handleScanTaskFinish (
            DeviceScanListener callback,
            List<ScanResult> results)
    {
        OasScanRequest request = null;
        synchronized (mScanTaskMap) {
            LoggerHolder.verbose("RealtimeScanMgrImpl", "handleScanTaskFinish.");
            // Removing the entry frees the slot that serveQueuedRequests below may reuse.
            request = mScanTaskMap.remove(callback);
        }
        if (request != null) {
            if (request.mScan != null) {
                request.mScan = null;
            }

            // Looked up by service name. If the service is absent, results are reported
            // unfiltered.
            TrustedThreatMgr trustedThreatMgr = (TrustedThreatMgr)VirusScanMgr.getInstance(mContext).getService("sdk:TrustedThreatMgr");
            // A copy is filtered, so the list handed in by the scan is left unchanged.
            List<ScanResult> finalResults = new LinkedList<ScanResult>(results);
            if (trustedThreatMgr != null && (finalResults != null || finalResults.size() > 0)) {
                Iterator<ScanResult> resultIter = finalResults.iterator();
                while (resultIter.hasNext()) {
                    ScanResult result = resultIter.next();
                    // A trusted app result is dropped from the report.
                    if (result.getName().equals(ContentType.APP.getName()) &&
                            trustedThreatMgr.isTrusted(result.getScanObj().getLocation()))
                        resultIter.remove();
                }
            }
            notifyScanFinish (request.mScanType, 
                    request.mRequest.getDisplayName(), 
                    finalResults);
            // Each finished scan starts at most one queued request.
            serveQueuedRequests();
        }
    }

    /**
     * Notifies scan threat detection to its observers.
     * 
     * @param result Scan result.
     */
    void notifyScanDetect(ScanResult result) {
        LoggerHolder.verbose("RealtimeScanMgrImpl", "notifyObserverScanDetect.");

        if (!isEnabled()) {
            return;
        }
        RealtimeScanObserver[] observers = mObservers.toArray();

        for (RealtimeScanObserver observer: observers) {
            observer.onThreat(result);
        }
    }

    /**
     * Notify scan start.
     * 
     * @param scanType On Access scan Types.
     */
    private void notifyScanStart(String scanType, String uri) {
        LoggerHolder.verbose("RealtimeScanMgrImpl", "notifyObserverScanStart.");

        if (!isEnabled()) {
            return;
        }
        RealtimeScanObserver[] observers = mObservers.toArray();

        for (RealtimeScanObserver observer: observers) {
            observer.onStart(scanType, uri);
        }
    }

    /**
     * Notify scan finished.
     * 
     * @param scanType On Access scan types.
     * @param results Scan results.
     */
    private void notifyScanFinish(String scanType, String uri, List<ScanResult> results) {
        LoggerHolder.verbose("RealtimeScanMgrImpl", "notifyObserverScanFinish for oasScannerType: " + scanType);
        if (!isEnabled()) {
            return;
        }
        RealtimeScanObserver[] observers = mObservers.toArray();

        for (RealtimeScanObserver observer: observers) {
            observer.onDone(scanType, uri, results);
        }
    }

    /**
     * Initialize oas scan manager.
     */
    private void init() {
        LoggerHolder.verbose("RealtimeScanMgrImpl","init.");
    }

    /**
     * Handle on access scan requests.
     * 
     * @param scanType On Access scan type.
     * @param request Content to be scanned.
     */
    private void handleOasRequest(String scanType, ContentEnumerator request) {
        LoggerHolder.verbose("RealtimeScanMgrImpl", "handleOasRequest.");
        synchronized (mScanTaskMap) {
            // if there is free slot
            if (hasFreeSlot()) {
                // start the scan immediately
                startScan(scanType, request);
            } else {
                // otherwise, queue the request
                queueOasRequest(scanType, request);
            }
        }
    }

    /**
     * Start a scan.
     * 
     * @param scanType On Access scan type.
     * @param request Content to be scanned.
     */
    private void startScan(String scanType, ContentEnumerator request) {
        // setScanPolicy must be called before any scan starts; the policy is used here without a
        // null check. Null lists from the policy become empty lists.
        List<ScanDispatcher> policies = mOasProvider.getTypes(scanType);
        if(policies == null) {
            policies = new LinkedList<ScanDispatcher>();
        }
        List<Scanner> scanners = mOasProvider.getScanners(scanType);
        if(scanners == null) {
            scanners = new LinkedList<Scanner>();
        }
        DeviceScan scan = new DeviceScan(mContext);
        scan.clearAll();
        scan.addEnumerator(request);
        for(Scanner scnr : scanners) {
            scan.addScanner(scnr);
        }
        for(ScanDispatcher policy : policies) {
            scan.addPolicy(policy);
        }
        // sInstance is this object, since scans run only through the instance that getInstance
        // created.
        ScanCallback cback = new ScanCallback(mContext, sInstance);
        scan.addListener(cback);
        // Recorded before the scan runs, so a scan that finishes at once still finds its request.
        synchronized (mScanTaskMap) {
            mScanTaskMap.put(cback, new OasScanRequest(scanType, request, scan));
        }
        notifyScanStart (scanType, request.getDisplayName());
        scan.scanAll();
    }

    /**
     *  Indicate if there are slots available for the new incoming scan.
     *  
     * @return true if there are slots, false if not.
     */
    private boolean hasFreeSlot() {
        // Example: with 3 scans in the map, 3 < 3 is false and the request is queued.
        synchronized (mScanTaskMap) {
            int size = mScanTaskMap.size();
            LoggerHolder.verbose("RealtimeScanMgrImpl", "mScanTaskMap size is: " + size);
            return size < sMaxConcurrentScans;
        }
    }

    /**
     * Queue on access requests as there are no slots available.
     * 
     * @param scanType On Access scan type.
     * @param request Content to be scanned.
     */
    private void queueOasRequest(String scanType, ContentEnumerator request) {
        LoggerHolder.verbose("RealtimeScanMgrImpl","queueOasRequest.");
        synchronized (mQueue) {
            // The entry has no scan yet; the scan is created when the request is served.
            mQueue.add (new OasScanRequest(scanType, request, null));
        }
        // if there appear to have slots available asap
        if (hasFreeSlot()) {
            // bring in the next batch and scan
            serveQueuedRequests();
        }
    }

    /**
     * Reports OAS threat to {@link ThreatManager}.
     * 
     * @param threat to be reported.
     */
    @Override
    public void reportThreat(final Threat threat) {
        ThreatManager.getInstance().report(threat);
    }

    /**
     * Registers policy set by external client.
     * 
     * @param policy policy by external client.
     */
    @Override
    public void setScanPolicy (ScanPolicy policy) {
        mOasProvider = policy;
    }

    /**
     * Handle event from external client.
     * 
     * @param eventName Event name from external client.
     * @param eventState Event state from external client.
     */
    @Override
    public void handleEvent(
            final String eventName,
            final int eventState) {
        ThreatManager.getInstance().onWeightChanged(
                eventName,
                eventState);
    }

    /**
     * Scan content from external client.
     * 
     * @param econtent from external client.
     */
    @Override
    public void handleContent (String scanType, ContentEnumerator econtent) {
        LoggerHolder.verbose("RealtimeScanMgrImpl", "scan" + scanType);

        // Content that arrives while disabled is dropped, not queued.
        if (!isEnabled()) {
            return;
        }
        handleOasRequest(scanType, econtent);
    }

    /**
     * Adds real-time scan observer to the manager.
     *  
     * @param observer observer to be added
     */
    @Override
    public void addObserver(RealtimeScanObserver observer) {
        mObservers.add(observer);
    }

    /**
     * Removes real-time scan observer from the manager.
     *  
     * @param observer observer to be removed
     */
    @Override
    public void removeObserver(RealtimeScanObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Running scans and queued requests are left as they are.
     */
    @Override
    protected void onDisable() {
    }
}
