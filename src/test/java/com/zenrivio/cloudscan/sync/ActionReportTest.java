package com.zenrivio.cloudscan.sync;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.zenrivio.attributes.AttributesManagerImpl;
import com.zenrivio.framework.ComponentProvider;
import com.zenrivio.framework.Framework;
import com.zenrivio.framework.ManagedComponent;

import java.util.Collection;
import java.util.Collections;
import java.util.prefs.Preferences;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionReportTest {

    @Test
    public void removingRatedAppDropsItAndReportsUninstall() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        Framework.getInstance(ctx).initialize(new ComponentProvider() {
            public Collection<ManagedComponent> getManagers() {
                return Collections.<ManagedComponent>singletonList(new AttributesManagerImpl(ctx));
            }
            public Collection<Object> getChildren(String name) {
                return Collections.emptyList();
            }
            public String getComponentName(String name) {
                return null;
            }
        }, 0);
        StoreServer reports = new StoreServer();
        Preferences attrs = Preferences.userRoot().node("com.zenrivio.cloudscan");
        attrs.put("reportUrl", reports.url());
        attrs.put("reportKey", "r1");
        try {
            ScanResult2 r = new ScanResult2();
            r.appInfo = new AppInfo();
            r.appInfo.packageName = "com.example.bad";
            r.appInfo.appHash = "0a1b";
            r.appInfo.versionCode = 3;
            r.appInfo.size = 10;
            r.devKey = new TrustReputation("com.example.bad");
            r.devKey.rating = 4;
            ReportDatabase.getInstance(ctx).store(r);
            ReputationManager.getInstance(ctx).enable();

            new CloudScanReceiver().onReceive(ctx, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                    Uri.parse("package:com.example.bad")));
            for (int i = 0; i < 100 && ReportDatabase.getInstance(ctx).findInfo("com.example.bad", 15) != null; i++)
                Thread.sleep(50);
            assertNull(ReportDatabase.getInstance(ctx).findInfo("com.example.bad", 15));

            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            ctx.sendBroadcast(new Intent("com.zenrivio.cloudscan.mc20.alarm").setPackage(ctx.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 100 && reports.stored.isEmpty(); i++)
                Thread.sleep(50);
            String body = reports.stored.get(0);
            assertTrue(body, body.contains("<name>com.example.bad</name>"));
            assertTrue(body, body.contains("<action source=\"trust\">uninstall</action>"));
        } finally {
            attrs.removeNode();
            reports.stop();
        }
    }
}
