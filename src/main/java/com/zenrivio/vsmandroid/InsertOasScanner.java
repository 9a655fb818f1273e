/*
 * Watches storage media broadcasts, requests a device scan when removable media appears and
 * cancels that scan when the media goes away. The constructor seeds the set of mounted path hash
 * codes with the current removable paths, so media already present is not scanned on a later mount
 * event. onMediaAdded and onMediaRemoved keep the set current. sendScanRequest records each
 * enqueued request by path, so cancelScanRequest can find it. Events that arrive while not
 * running, or in the first two minutes of uptime, are ignored.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.utils.FileUtils;
import com.zenrivio.utils.MountsHelper;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.task.BaseWorker;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;
import com.zenrivio.vsm.sdk.ScanRequest;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.sdk.receiver.SdcardBroadcastReceiver;
import com.zenrivio.vsm.sdk.receiver.SdcardListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Will send scan request to external storages like sdcard or USB storages if exists.
 */
public class InsertOasScanner extends BaseWorker implements SdcardListener {
    /**
     * onReceive cuts this prefix's length, 7, from the front of the intent data string.
     */
    final String uriPrefix = "file://";

    private DeviceScanMgr scanManager = null;
    /**
     * Holds String.hashCode values, not paths. Membership decides whether a mount event sends a
     * scan and whether an unmount sends a cancel.
     */
    private final Set<Integer> mountedHashes = new HashSet<Integer>();
    /**
     * Keyed by path; a second request for the same path replaces the first entry.
     */
    private Map<String, ScanRequest> pendingScans = new HashMap<String, ScanRequest>();

    public InsertOasScanner(Context context, RealtimeScanMgr scanMgr) {
        super(context, scanMgr);
        VirusScanMgr mgr = VirusScanMgr.getInstance(appContext);
        // Looked up once. When it is null, this instance enqueues and cancels nothing.
        scanManager = (DeviceScanMgr) mgr.getService("sdk:DeviceScanMgr");
        SdcardBroadcastReceiver.addListener(this);

        String[] removables = MountsHelper.getRemovablePaths();
        if (removables != null) {
            for (String path : removables) {
                LoggerHolder.verbose("OasOnInsertScan", path + " added to mounted list.");
                mountedHashes.add(path.hashCode());
            }
        }
    }

    private boolean isMounted(String strPath) {
        int hashCode = strPath.hashCode();
        return mountedHashes.contains(hashCode);
    }

    private void onMediaRemoved(String strPath) {
        LoggerHolder.verbose("OasOnInsertScan", strPath + " removed from mounted");
        mountedHashes.remove(strPath.hashCode());
    }

    private void onMediaAdded(String strPath) {
        LoggerHolder.verbose("OasOnInsertScan", strPath + " added to mounted");
        mountedHashes.add(strPath.hashCode());
    }

    private void sendScanRequest(String strPath) {
        LoggerHolder.verbose("OasOnInsertScan", "-----------sendScanRequest: " + strPath);

        OnDemandOptions options = new OnDemandOptions(Objects.requireNonNull(VsmConfig.getInstance(appContext)),appContext);
        options.packageScan = false;
        options.messageScan = false;
        options.scanPathIndex = 4;
        options.scanPathReal = strPath;
        ScanRequest req = ScanRequests.createScanRequest(appContext, getName(), options);

        if (scanManager != null) {
            scanManager.enqueueScan(req, null);
            // Only requests that were actually enqueued are recorded, so a cancel for a skipped
            // path finds nothing.
            pendingScans.put(strPath, req);
        }
    }

    private void cancelScanRequest(String strPath) {
        LoggerHolder.verbose("OasOnInsertScan", "-----------Request to CANCEL scan: " + strPath);
        ScanRequest req = pendingScans.get(strPath);
        
        if (req != null && scanManager != null) {
            scanManager.cancelScans(new ScanResultMatcher(this, req), true);
        }
    }

    @Override
    public String getName() {
        return "OasScanInsertion";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 2*60*1000 is 120000 ms of uptime. Earlier events fall through to the else branch, which
        // the log attributes to boot.
        if (running && SystemClock.elapsedRealtime() >= 2*60*1000) {
            if (intent == null)
                return;

            String action = intent.getAction();
            if (action == null)
                return;

            String strPath = intent.getDataString();
            if (strPath != null) {
                strPath = strPath.substring(uriPrefix.length());
                if (strPath == null)
                    return;
            }

            LoggerHolder.verbose("OasOnInsertScan", "action: " + action + " strPath: " + strPath);

            if (action.equals(Intent.ACTION_MEDIA_MOUNTED) ||
                    action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
                // A scanner-started event counts as a mount only for a readable directory that
                // exactly matches a current removable path and has at least one entry. An
                // unreadable or empty mount point is handled as a removal instead.
                if (action.equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
                    final FileUtils targetFile = new FileUtils(strPath);
                    if (targetFile != null && targetFile.exists2() && targetFile.canRead()) {
                        // not a directory? Don't care. return.
                        if (!targetFile.isDirectory()) {
                            LoggerHolder.verbose("OasOnInsertScan", "ACTION_MEDIA_SCANNER_STARTED: not a directory return.");
                            return;
                        }

                        // check: is this really a storage? or just a sub directory?
                        boolean isMounts = false;
                        String[] mountingPoints = MountsHelper.getRemovablePaths();
                        if (mountingPoints != null) {
                            for (String mountingPoint : mountingPoints) {
                                if (strPath.equals(mountingPoint)) {
                                    isMounts = true;
                                    break;
                                }
                            }
                        }

                        if (!isMounts) {
                            LoggerHolder.verbose("OasOnInsertScan", "Not a valid mount point.");
                            return;
                        }

                        // An empty mount point is treated as removed.
                        LoggerHolder.verbose("OasOnInsertScan", "target path is " + strPath);
                        String[] children = targetFile.list();
                        if (children == null || children.length <= 0) {
                            LoggerHolder.verbose("OasOnInsertScan", "Dir has no child. sendCancelRequest.");
                            onMediaRemoved(strPath);
                            cancelScanRequest(strPath);
                            return;
                        }
                    } else {
                        LoggerHolder.verbose("OasOnInsertScan", strPath + " not accessable, remove from mounted list.");
                        onMediaRemoved(strPath);
                        cancelScanRequest(strPath);
                        return;
                    }
                }

                // A repeated mount event for a tracked path sends nothing, because its hash is
                // already in the set.
                if (!isMounted(strPath)) {
                    onMediaAdded(strPath);
                    LoggerHolder.verbose("OasOnInsertScan", "Not mounted. sendScanRequest.");
                    sendScanRequest(strPath);
                }
            } else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) ||
                    action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL) ||
                    action.equals(Intent.ACTION_MEDIA_EJECT)) {
                // Only tracked paths are removed and cancelled; unknown paths are ignored.
                if (isMounted(strPath)) {
                    LoggerHolder.verbose("OasOnInsertScan", "unmounted. sendCancelRequest.");
                    onMediaRemoved(strPath);
                    cancelScanRequest(strPath);
                }
            }
        } else {
            LoggerHolder.verbose("OasOnInsertScan", "onReceive but On-insert scan OAS disabled, or it's trigger by boot.");
        }
    }

    @Override
    public synchronized void start() {
        LoggerHolder.verbose("OasOnInsertScan", "On-insert scan OAS enabled");
        // Only sets the flag, because the listener was already registered in the constructor.
        running = true;
    }

    @Override
    public synchronized void finish() {
        LoggerHolder.verbose("OasOnInsertScan", "On-insert scan OAS disabled");
        running = false;
    }
}
