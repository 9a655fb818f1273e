package com.zenrivio.vsm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.framework.Framework;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.ScanTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host starts it (EMMApplication, licensed "vsm") and holds what the VSM job
 * tests share. The app keeps process-wide singletons, so each job has its own test class (one JVM).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VsmAppBase {
    static final String EICAR =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    protected Application app;
    private final List<Intent> started = new ArrayList<Intent>();

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // An installed package has signatures; Robolectric gives the app's own none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[0];
        waitFor(() -> Framework.getInstance(app).isInitialized());
        idle(500);
    }

    /** Device scans seen: the names of those done and the threats found. */
    static class Scans implements DeviceScanObserver {
        final List<String> done = Collections.synchronizedList(new ArrayList<String>());
        final List<String> threats = Collections.synchronizedList(new ArrayList<String>());
        public void onStart(ScanTask task) { }
        public void onDone(ScanTask task, int code, List<ScanResult> results) {
            done.add(((com.zenrivio.utils.ScanRequest) task.getRequest()).scanName);
        }
        public void onThreat(ScanTask task, ScanResult r) { threats.add(r.getScanObj().getUri()); }
        public void onObject(ScanTask task, ScanObj obj, int weight) { }
        public void onStop(ScanTask task) { }
    }

    protected com.zenrivio.vsm.sdk.ThreatMgr threatMgr() {
        return (com.zenrivio.vsm.sdk.ThreatMgr) VirusScanMgr.getInstance(app).getService("sdk:ThreatMgr");
    }

    public static File file(File folder, String name, String text) throws Exception {
        File f = new File(folder, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return f;
    }

    /** The system hands a broadcast to the receivers the manifest declares for it (the host here
     *  loses the data scheme of manifest filters, so package and media broadcasts go this way). */
    protected void deliver(Intent intent) {
        for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
    }

    protected void install(String pkg, File apk) {
        install(app, pkg, apk);
    }

    /** Installs the file as an app, with signatures as a device's apps have. */
    public static void install(android.content.Context context, String pkg, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        info.signatures = new Signature[0];
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    protected Intent waitForActivity(String name) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            for (Intent i : started) {
                ComponentName target = i.getComponent() != null ? i.getComponent()
                        : i.resolveActivity(app.getPackageManager());
                if (target != null && name.equals(target.getClassName())) {
                    found[0] = i;
                    started.remove(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 300; i++) {
                if (condition.call()) {
                    return;
                }
                idle(50);
            }
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(Math.min(ms, 50));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
