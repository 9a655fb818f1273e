package com.zenrivio.vsm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ActionCallback;
import com.zenrivio.utils.NamedEntry;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.VSMSdkRegistrar;
import com.zenrivio.vsm.VsmAppBase;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScanManagersTest {
    static final String EICAR =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Context context;
    private DeviceScanMgr scanMgr;
    private ThreatMgr threatMgr;

    /** The device's messages: one infected and one clean SMS, an MMS with an infected attachment. */
    public static class Messages extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            String path = uri.getAuthority() + uri.getPath();
            if (path.equals("sms/")) {
                MatrixCursor c = new MatrixCursor(new String[] {"_id", "thread_id", "address", "date", "subject", "body"});
                c.addRow(new Object[] {1, 1, "5550001", 1000L, null, "see " + EICAR});
                c.addRow(new Object[] {2, 1, "5550001", 2000L, null, "hello"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "date", "subject", "ct", "text", "cl"});
            if (path.equals("mms/")) {
                c.addRow(new Object[] {5, 3000L, "pics", null, null, null});
            } else if (path.equals("mms/5/part/") || path.equals("mms/part/9")) {
                c.addRow(new Object[] {9, null, null, "application/octet-stream", null, "x.bin"});
            }
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A scan's outcome as the manager reports it. */
    static class Outcome implements DeviceScanObserver {
        final Set<String> found = new TreeSet<String>();
        final CountDownLatch done = new CountDownLatch(1);
        volatile int code;
        volatile int objects;

        public void onStart(ScanTask task) { }
        public void onDone(ScanTask task, int c, List<ScanResult> results) { code = c; done.countDown(); }
        public void onThreat(ScanTask task, ScanResult r) { found.add(r.getScanObj().getUri()); }
        public void onObject(ScanTask task, ScanObj obj, int weight) { objects++; }
        public void onStop(ScanTask task) { }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        VirusScanMgr sdk = VirusScanMgr.getInstance(context);
        sdk.init(new VSMSdkRegistrar(context, null));
        sdk.setEnabled(true);
        scanMgr = (DeviceScanMgr) sdk.getService("sdk:DeviceScanMgr");
        threatMgr = (ThreatMgr) sdk.getService("sdk:ThreatMgr");
    }

    private File file(File folder, String name, String text) throws Exception {
        return VsmAppBase.file(folder, name, text);
    }

    private void install(String pkg, File apk) {
        VsmAppBase.install(context, pkg, apk);
    }

    private Outcome scan(File folder, boolean apps, boolean messages) throws Exception {
        OnDemandOptions options = new OnDemandOptions(VsmConfig.getInstance(context), context);
        options.packageScan = apps;
        options.messageScan = messages;
        options.cloudScan = false;
        options.scanPathIndex = 4;
        options.scanPathReal = folder.getPath();
        Outcome outcome = new Outcome();
        scanMgr.startScan(ScanRequests.createScanRequest(context, "DeviceScanManual", options), outcome);
        return outcome;
    }

    @Test
    public void deviceScanFindsMatchingAppsFilesAndMessagesOnly() throws Exception {
        File folder = dir.newFolder("sd");
        File bad = file(folder, "bad.txt", "x" + EICAR);
        file(folder, "good.txt", "nothing here");
        install("com.example.bad", file(dir.getRoot(), "bad.apk", EICAR));
        install("com.example.good", file(dir.getRoot(), "good.apk", "clean"));
        shadowOf(context.getContentResolver()).registerInputStream(Uri.parse("content://mms/part/9"),
                new ByteArrayInputStream(EICAR.getBytes(StandardCharsets.ISO_8859_1)));
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        for (String authority : new String[] {"sms", "mms", "mms-sms"}) {
            Robolectric.setupContentProvider(Messages.class, authority);
        }

        Outcome outcome = scan(folder, true, true);
        assertTrue(outcome.done.await(60, TimeUnit.SECONDS));

        assertEquals(6, outcome.code);
        assertEquals(new TreeSet<String>(Arrays.asList("application://com.example.bad",
                "file://" + bad.getCanonicalPath(), "mms://5:3000:9", "sms://1:1000:0")), outcome.found);
    }

    @Test
    public void cancelStopsRunningScan() throws Exception {
        File folder = dir.newFolder("many");
        for (int i = 0; i < 400; i++) {
            file(folder, "f" + i, "clean " + i);
        }
        Outcome outcome = scan(folder, false, false);
        scanMgr.cancelScans(new ScanFilter() {
            public boolean matches(ScanTask task, boolean running) { return true; }
        }, true);
        assertTrue(outcome.done.await(30, TimeUnit.SECONDS));

        assertEquals(4, outcome.code);
        assertTrue(outcome.objects < 400);
    }

    @Test
    public void updateFromStandInServerRaisesVersionAndDetectsNewFile() throws Exception {
        String pattern = "NEW-TEST-PATTERN-42";
        File served = dir.newFolder("served");
        Files.write(new File(served, "v7.dru").toPath(), ("VERSION 7\nSIG New-Test test 6 "
                + toHex(pattern) + "\n").getBytes(StandardCharsets.UTF_8));
        String url = VsmConfig.getInstance(context).getUpdateUrl();
        UpdateServer server = new UpdateServer(served, new URL(url).getPort());
        File folder = dir.newFolder("sd");
        file(folder, "sample.bin", "xx" + pattern + "yy");
        McsUpdateMgr updateMgr = (McsUpdateMgr) VirusScanMgr.getInstance(context).getService("sdk:McsUpdateMgr");
        String before = updateMgr.getVersion();

        final CountDownLatch finished = new CountDownLatch(1);
        updateMgr.startUpdate(new NamedEntry("UpdateRemote", 2, url, null), new UpdateMgrObserver() {
            public void onProgress(UpdateTask task) { }
            public void onFinish(UpdateTask task) { finished.countDown(); }
            public void onStart(UpdateTask task) { }
        });
        assertTrue(finished.await(30, TimeUnit.SECONDS));
        server.stop();

        assertTrue(before + " -> " + updateMgr.getVersion(), updateMgr.getVersion().endsWith(".7"));
        Outcome after = scan(folder, false, false);
        assertTrue(after.done.await(30, TimeUnit.SECONDS));
        assertEquals(1, after.found.size());
    }

    private static String toHex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
