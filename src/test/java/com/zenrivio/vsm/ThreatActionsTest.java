package com.zenrivio.vsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.TrustedThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ThreatActionsTest extends VsmAppBase {
    @Test
    public void foundThreatsAreListedThenDeletedOrTrusted() throws Exception {
        File folder = dir.newFolder("sd");
        File bad = file(folder, "bad.txt", EICAR);
        install("com.example.bad", file(dir.getRoot(), "bad.apk", EICAR));
        Scans scans = new Scans();
        DeviceScanMgr scanMgr = (DeviceScanMgr) VirusScanMgr.getInstance(app).getService("sdk:DeviceScanMgr");
        scanMgr.registerObserver(scans);
        OnDemandOptions options = VsmConfig.getInstance(app).getOnDemandOptions();
        options.packageScan = true;
        options.scanPathIndex = 4;
        options.scanPathReal = folder.getPath();
        scanMgr.startScan(ScanRequests.createScanRequest(app, "DeviceScanManual", options), null);
        waitFor(() -> scans.done.contains("DeviceScanManual"));

        ThreatMgr threatMgr = threatMgr();
        assertEquals(2, threatMgr.getThreatCount());
        List<String> done = Collections.synchronizedList(new ArrayList<String>());
        threatMgr.reportThreat(ActionType.Delete.getName(), threatMgr.getThreat("file://" + bad.getCanonicalPath()),
                null, (action, ok) -> done.add(action + ok));
        threatMgr.reportThreat(ActionType.Trust.getName(), threatMgr.getThreat("application://com.example.bad"),
                null, (action, ok) -> done.add(action + ok));
        waitFor(() -> done.size() == 2);

        assertFalse(done.toString(), done.toString().contains("false"));
        assertFalse(bad.exists());
        assertEquals(0, threatMgr.getThreatCount());
        TrustedThreatMgr trusted = (TrustedThreatMgr) VirusScanMgr.getInstance(app).getService("sdk:TrustedThreatMgr");
        assertEquals("com.example.bad", trusted.getThreats().get(0).name);
    }
}
