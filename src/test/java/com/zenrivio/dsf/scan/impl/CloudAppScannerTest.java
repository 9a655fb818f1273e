package com.zenrivio.dsf.scan.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.zenrivio.cloudscan.sync.ReputationManager;
import com.zenrivio.cloudscan.sync.ScheduleWindow;
import com.zenrivio.dsf.scan.core.ScanListener;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.AppCloudServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudAppScannerTest {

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

    static AppCloudServer pointAtCloud(Context ctx) throws Exception {
        AppCloudServer cloud = new AppCloudServer("k1");
        ReputationManager rm = ReputationManager.getInstance(ctx);
        rm.enable();
        ScheduleWindow w = new ScheduleWindow();
        w.serverUrl = cloud.url();
        w.serverKey = "k1";
        rm.getConfig().writeEntry(w);
        return cloud;
    }

    @Test
    public void highRatingFromCloudRaisesThreat() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        install(ctx, "com.example.bad");
        AppCloudServer cloud = pointAtCloud(ctx);
        cloud.put("com.example.bad", "H", null, null, "2024-01-02T03:04:05Z");
        try {
            final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();
            CloudAppScanner scanner = new CloudAppScanner(ctx, 2, 1);
            scanner.setListener(new ScanListener() {
                public void onScanResult(Scanner s, ScanObj obj, ScanResult result, boolean malicious) {
                    results.add(new Object[] { result, malicious });
                }
                public void onScanStarted(Scanner s, ScanObj obj, String type) {
                }
                public void onScanFailed(Scanner s, ScanObj obj, String errorId) {
                }
            });
            scanner.scan(new AppScanObj(ctx, "com.example.bad"));
            scanner.flush();
            Object[] r = results.poll(20, TimeUnit.SECONDS);
            assertNotNull("no answer", r);
            assertEquals("com.example.bad", cloud.asked.get(0));
            ScanResult result = (ScanResult) r[0];
            assertEquals("4", result.getThreats()[0].getExtra("ThreatMeta.McRepRating"));
        } finally {
            cloud.stop();
        }
    }
}
