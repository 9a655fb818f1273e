package com.zenrivio.vsm;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.zenrivio.status.StatusProvider;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import org.junit.Test;

public class StatusReportTest extends VsmAppBase {
    @Test
    public void statusProviderReportsScanCountsAndTimes() throws Exception {
        install("com.example.good", file(dir.getRoot(), "good.apk", "clean"));
        Scans scans = new Scans();
        DeviceScanMgr scanMgr = (DeviceScanMgr) VirusScanMgr.getInstance(app).getService("sdk:DeviceScanMgr");
        scanMgr.registerObserver(scans);
        OnDemandOptions options = VsmConfig.getInstance(app).getOnDemandOptions();
        options.scanPathIndex = 4; // the user picks a folder to scan with the apps
        options.scanPathReal = dir.newFolder("picked").getPath();
        scanMgr.startScan(ScanRequests.createScanRequest(app, "DeviceScanManual", options), null);
        waitFor(() -> scans.done.contains("DeviceScanManual"));
        idle(200);

        Uri root = StatusProvider.getContentUri(app);
        Cursor av = app.getContentResolver().query(Uri.withAppendedPath(root, "antivirus"), null, null, null, null);
        assertTrue(av.moveToFirst());
        assertTrue(av.getInt(av.getColumnIndex("CountOfScannedPackage")) > 0);
        Cursor st = app.getContentResolver().query(Uri.withAppendedPath(root, "status"), null, null, null, null);
        assertTrue(st.moveToFirst());
        assertTrue(st.getLong(st.getColumnIndex("TimeOfLastScan")) > 0);
    }
}
