/*
 * Acts as the on-access package verifier for the ASF service. It registers with AsfEventService
 * only while two flags are true: running (set by start and finish) and managerRunning (taken from
 * the AsfApplicationManagerRunning setting). Either flag can come first. A file verification
 * queues a scan tagged OasScanASFFile. onDone then routes finished results by tag to the stored
 * listener and opens an alert for each result.
 */
package com.zenrivio.vsm.action;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.impl.FileEnumerator;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.task.BaseWorker;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;
import com.zenrivio.vsm.sdk.RealtimeScanObserver;

import java.util.List;

public class AsfOasPackageScanner extends BaseWorker implements PackageVerifier, ConfigChangeListener, RealtimeScanObserver {

    private ScanResultListener appListener = null;
    private ScanResultListener fileListener = null;
    /**
     * Starts false, so start alone does not register until the setting reports true.
     */
    private boolean managerRunning = false;

    public AsfOasPackageScanner(Context context1, RealtimeScanMgr realtimescanmgr) {
        super(context1, realtimescanmgr);
        // Registers as an observer so that onDone receives finished scans from the callback.
        callback.addObserver(this);
        VsmConfig.getInstance(context1).addListener(this);
    }

    @Override
    public String getName() {
        return "OasScanASFApp";
    }

    @Override
    public void start() {
        LoggerHolder.verbose("ASFOasPackageScan", "Enable.");
        running = true;
        if (managerRunning) {
            AsfEventService.getInstance().addPackageVerifier(this);
        }
    }

    @Override
    public void finish() {
        LoggerHolder.verbose("ASFOasPackageScan", "Disable.");
        // Removes only when both flags show that the verifier was added.
        if (running && managerRunning) {
            AsfEventService.getInstance().removePackageVerifier(this);
        }
        running = false;
    }

    @Override
    public void onObject(ScanObj scanobj, int i) {
    }

    @Override
    public void onSettingChanged(String s, String s1) {
        LoggerHolder.verbose("ASFOasPackageScan", (new StringBuilder()).append("onConfigChanged: ").append(s1).toString());
        if (s.equals("AsfApplicationManagerRunning")) {
            // The comparison ignores case. Any other value, including an empty one, counts as
            // false and unregisters the verifier.
            if (s1.toLowerCase().equals("true")) {
                managerRunning = true;
                if (running) {
                    AsfEventService.getInstance().addPackageVerifier(this);
                }
            } else {
                managerRunning = false;
                if (running) {
                    AsfEventService.getInstance().removePackageVerifier(this);
                }
            }
        }
    }

    @Override
    public void onDone(String s, String s1, List<ScanResult> list) {
        LoggerHolder.verbose("ASFOasPackageScan", "onScanFinish");
        // Tags are matched by suffix, so a prefixed tag still routes here.
        if (s.endsWith("OasScanASFApp")) {
            if (appListener != null) {
                appListener.onScanFinish(list);
            }
        } else if (s.endsWith("OasScanASFFile") && fileListener != null) {
            fileListener.onScanFinish(list);
            for (ScanResult scanresult : list) {
                // Only the first threat of each result raises an alert, so each result must carry
                // at least one threat.
                Threat threat = scanresult.getThreats()[0];
                // Each call replaces the pending threat, so when several results arrive together
                // the screen shows the last one.
                AsfAlertDetailsActivity.startAlert(appContext, threat);
            }
        }
    }

    @Override
    public void onStart(String s, String s1) {
    }

    @Override
    public void onThreat(ScanResult scanresult) {
    }

    @Override
    public boolean verifyPackage(Context context1, PackageInfo packageinfo, String s) {
        // Every package passes this check. Real checking goes through verifyPackageAsFile.
        return true;
    }

    @Override
    public boolean verifyPackageAsFile(Context context1, String s, ScanResultListener scanresultlistener) {
        LoggerHolder.verbose("ASFOasPackageScan", "VerifyPackageAsFile");
        // Overwritten on each call, so only the most recent listener gets the results of a file
        // scan.
        fileListener = scanresultlistener;
        callback.handleContent("OasScanASFFile", new FileEnumerator(appContext, s));
        // Returns false at once. The verdict comes later through the listener.
        return false;
    }

}
