/*
 * Requests a device scan of each removable storage path after the device boots. Construction
 * registers the scanner with BootupBroadcastReceiver, so boot broadcasts reach onReceive, which
 * acts only while the running flag is set. start also submits a BootScanDelayTask, which may later
 * call scanOnBoot through a timer without checking that flag. scanOnBoot reads the removable
 * paths, prunes them with filterValidPaths and enqueues one path-scan request for each path that
 * remains.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.utils.FileStat;
import com.zenrivio.utils.JniHelper;
import com.zenrivio.utils.MountsHelper;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.task.BaseWorker;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;
import com.zenrivio.vsm.sdk.ScanRequest;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.sdk.receiver.BootupBroadcastReceiver;
import com.zenrivio.vsm.sdk.receiver.BootupListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Will send scan request to external storages like sdcard or USB storages if exists.
 * This class is related to the on-insert OAS class. See {@link InsertOasScanner}
 */
public class BootOasScanner extends BaseWorker implements BootupListener {
    public BootOasScanner(Context context, RealtimeScanMgr scanMgr) {
        super(context, scanMgr);
        // Registration happens at construction, before start, and onReceive ignores broadcasts
        // until running is set.
        BootupBroadcastReceiver.addListener(this);
    }

    /**
     * Returns null for null or empty input, which scanOnBoot treats as nothing to scan; otherwise
     * it returns a possibly empty array. If any path starts with the legacy emulated prefix, that
     * one entry is added first without a stat check. Example: [/storage/emulated/0,
     * /storage/emulated/legacy, /storage/sdcard1], all readable non-links, yields
     * [/storage/emulated/legacy, /storage/sdcard1].
     */
    private String[] filterValidPaths(String[] paths) {
        if (paths == null || paths.length == 0)
            return null;
        
        ArrayList<String> validList = new ArrayList<String>();
        boolean foundEmulated = false;
        
        // Filter out the "/storage/emulated/" and keep the "/storage/emulated/legacy" only.
        for (String path : paths) {
            if (path.startsWith("/storage/emulated/legacy")) {
                foundEmulated = true;
                validList.add("/storage/emulated/legacy");
                break;
            }
        }

        // A path is dropped when its stat fails or when it is a symbolic link.
        for (String src : paths) {
            FileStat localFileState = JniHelper.getFileStat(src);
            LoggerHolder.verbose("OasOnBootScan", "src : " + src);

            if (localFileState == null) {
                LoggerHolder.verbose("OasOnBootScan", "localFileState is null!");
            } else if (localFileState.getType() == 6) { // 6: symbolic link
                LoggerHolder.verbose("OasOnBootScan", src + " is a link");
            } else if (foundEmulated && (src.startsWith("/storage/emulated/") || src.startsWith("/storage/emulated/legacy"))) {
                LoggerHolder.verbose("OasOnBootScan", src + " is not a valid device");
            } else {
                LoggerHolder.verbose("OasOnBootScan", src + " is a valid device!");
                validList.add(src);
            }
        }

        return validList.toArray(new String[validList.size()]);
    }

    /**
     * Any exception ends the loop and is only logged, so paths after the failing one get no
     * request. The device scan service is looked up once; when it is null, requests are built but
     * never enqueued.
     */
    final void scanOnBoot() {
        LoggerHolder.verbose("OasOnBootScan", "processBootScan");
        try {
            DeviceScanMgr dsm = (DeviceScanMgr)
                    VirusScanMgr.getInstance(appContext).getService(
                            "sdk:DeviceScanMgr");
            String[] mountedPaths = filterValidPaths(MountsHelper.getRemovablePaths());
            if( mountedPaths == null )
                return;            

            for (String path : mountedPaths) {
                LoggerHolder.verbose("OasOnBootScan", "Send request to scan: " + path);
                // Each path gets fresh options: package and message scanning off, and path index 4
                // with the real path, the same pairing OdsPreferenceController uses for a folder
                // the user picks.
                OnDemandOptions options = new OnDemandOptions(Objects.requireNonNull(VsmConfig.getInstance(appContext)), appContext);
                options.packageScan = false;
                options.messageScan = false;
                options.scanPathIndex = 4;
                options.scanPathReal = path;
                ScanRequest req = ScanRequests.createScanRequest(appContext, getName(), options);

                if (dsm != null)
                    dsm.enqueueScan(req, null);
            }
        } catch (Exception e) {
            LoggerHolder.verbose("OasDebug", "send boot scan request exception. " + e.getMessage());
        }
    }

    @Override
    public String getName() {
        return "OasScanBoot";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerHolder.verbose("OasOnBootScan", "onBootUp callback. " + running);

        if (!running)
            return;

        scanOnBoot();
    }

    @Override
    public synchronized void start() {
        LoggerHolder.verbose("OasOnBootScan", "OasOnBootScan scan is enabled");
        running  =true;
        // Each start submits a new delay task, which schedules a scan only if the boot flag is
        // still set.
        BackgroundWorker.submit(new BootScanDelayTask(this));
    }

    @Override
    public synchronized void finish() {
        LoggerHolder.verbose("OasOnBootScan", "OasOnBootScan scan is disabled");
        // Later boot broadcasts are ignored, but a timer already scheduled by BootScanDelayTask is
        // not touched here.
        running = false;
    }
}
