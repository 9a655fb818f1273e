package com.zenrivio.dsf.scan.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.zenrivio.attributes.Attributes;
import com.zenrivio.attributes.AttributesManagerDelegate;
import com.zenrivio.cloudscan.sync.ReputationManager;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.VsmAppBase;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.ScanTask;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import standin.AppCloudServer;

public class DeviceCloudScanTest extends VsmAppBase {

    static void install(Context ctx, String pkg) throws Exception {
        File apk = File.createTempFile(pkg, ".apk");
        Files.write(apk.toPath(), pkg.getBytes());
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = 3;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.signatures = new Signature[0];
        shadowOf(ctx.getPackageManager()).installPackage(pi);
    }

    /** The app-cloud stand-in where the app's serverUrl attribute points, knowing its serverKey. */
    static AppCloudServer pointAtCloud(Context ctx) throws Exception {
        Attributes attr = new AttributesManagerDelegate(ctx).getAttributes("com.zenrivio.cloudscan");
        return new AppCloudServer(attr.getString("serverKey", null), new URL(attr.getString("serverUrl", null)).getPort());
    }

    @Test
    public void deviceScanRatesInstalledAppsFromTheCloudAndMaliciousOnesBecomeThreats() throws Exception {
        Context ctx = app;
        // Robolectric gives the app's own package no signatures; an installed package always has them.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).signatures = new Signature[0];
        install(ctx, "com.example.bad");
        install(ctx, "com.example.good");
        AppCloudServer cloud = pointAtCloud(ctx);
        cloud.put("com.example.bad", "H", null, null, "2024-01-02T03:04:05Z");
        cloud.put("com.example.good", "G", null, null, "2024-01-02T03:04:05Z");
        try {
            VirusScanMgr sdk = VirusScanMgr.getInstance(ctx);
            OnDemandOptions options = new OnDemandOptions(VsmConfig.getInstance(ctx), ctx);
            options.packageScan = true;
            options.messageScan = false;
            options.scanPathIndex = 0;
            final CountDownLatch done = new CountDownLatch(1);
            ((DeviceScanMgr) sdk.getService("sdk:DeviceScanMgr")).startScan(
                    ScanRequests.createScanRequest(ctx, "DeviceScanManual", options), new DeviceScanObserver() {
                        public void onStart(ScanTask task) { }
                        public void onDone(ScanTask task, int code, List<ScanResult> results) { done.countDown(); }
                        public void onThreat(ScanTask task, ScanResult r) { }
                        public void onObject(ScanTask task, ScanObj obj, int weight) { }
                        public void onStop(ScanTask task) { }
                    });
            assertTrue(done.await(60, TimeUnit.SECONDS));

            assertTrue(cloud.asked.toString(), cloud.asked.contains("com.example.bad") && cloud.asked.contains("com.example.good"));
            assertEquals(1, ReputationManager.getInstance(ctx).getCacheStore().getInfo("com.example.good", 15).devKey.rating);
            ThreatMgr threatMgr = (ThreatMgr) sdk.getService("sdk:ThreatMgr");
            assertNull(threatMgr.getThreats("application://com.example.good"));
            List<Threat> threats = threatMgr.getThreats("application://com.example.bad");
            assertEquals(1, threats.size());
            assertEquals("4", threats.get(0).getExtra("ThreatMeta.McRepRating"));
        } finally {
            cloud.stop();
        }
    }
}
