package com.zenrivio.cloudscan.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PackageReplacedTest {

    @Test
    public void replacedPackageDropsItsOldRatingForTheNewApk() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        byte[] update = "version 4 of the app".getBytes();
        File apk = File.createTempFile("upd", ".apk");
        Files.write(apk.toPath(), update);
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.upd";
        pi.versionCode = 4;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.sourceDir = apk.getPath();
        pi.signatures = new Signature[0];
        shadowOf(ctx.getPackageManager()).installPackage(pi);

        ScanResult2 old = new ScanResult2();
        old.appInfo = new AppInfo();
        old.appInfo.packageName = "com.example.upd";
        old.appInfo.appHash = "0a1b";
        old.appInfo.versionCode = 3;
        old.devKey = new TrustReputation("com.example.upd");
        old.devKey.rating = 4;
        ReportDatabase db = ReportDatabase.getInstance(ctx);
        db.store(old);
        ReputationManager.getInstance(ctx).enable();

        // Delivered as the system does to the receivers the manifest's filters select (Robolectric's
        // own sendBroadcast drops a manifest filter's data scheme).
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.upd"));
        for (ResolveInfo ri : ctx.getPackageManager().queryBroadcastReceivers(replaced, 0))
            ((BroadcastReceiver) Class.forName(ri.activityInfo.name).newInstance()).onReceive(ctx, replaced);
        ScanResult2 now = db.findInfo("com.example.upd", 15);
        for (int i = 0; i < 100 && now.appInfo.versionCode == 3; i++) {
            Thread.sleep(50);
            now = db.findInfo("com.example.upd", 15);
        }
        String sha = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(update)));
        assertEquals(sha, now.appInfo.appHash.toLowerCase());
        assertNotEquals(4, now.devKey.rating);
    }
}
