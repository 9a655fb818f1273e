package com.zenrivio.mcs.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenrivio.dsf.scan.core.DeviceScan;
import com.zenrivio.dsf.scan.core.DeviceScanListener;
import com.zenrivio.dsf.scan.core.PassiveContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.impl.FileScanObj;
import com.zenrivio.dsf.scan.impl.McsScanner;
import com.zenrivio.engine.ConfigAtom;
import com.zenrivio.engine.ConfigEnvAtom;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineScanTest {
    private static final String EICAR =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Context context;

    /** Scan outcome: detected paths, objects scanned, final state. */
    static class Outcome implements DeviceScanListener {
        final Set<String> detected = new TreeSet<String>();
        final AtomicInteger scanned = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        volatile DeviceScan.DoneState state;

        public void onStarted() { }
        public void onDone(DeviceScan.DoneState s, List<ScanResult> results) { state = s; done.countDown(); }
        public void onObjectScanned(ScanObj object, int weight) { scanned.incrementAndGet(); }
        public void onThreatFound(ScanResult sr) { detected.add(sr.getScanObj().getLocation()); }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        McsScanEngine.initEnv(context, new ConfigAtom[] {
                new ConfigEnvAtom("XM_HOME", context.getApplicationInfo().dataDir + "/mcs/") });
    }

    private File file(String name, String text) throws Exception {
        File f = dir.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return f;
    }

    private DeviceScan startScan(Outcome outcome, File... files) {
        PassiveContentEnumerator e = new PassiveContentEnumerator("file");
        for (File f : files) {
            e.offer(new FileScanObj(context, f.getPath()));
        }
        DeviceScan scan = new DeviceScan(context);
        scan.addScanner(new McsScanner(10, 0));
        scan.addEnumerator(e);
        scan.addListener(outcome);
        assertTrue(scan.scanAll());
        return scan;
    }

    @Test
    public void scanFindsMatchingFilesAndApkEntriesOnly() throws Exception {
        File infected = file("infected.txt", "head " + EICAR + " tail");
        File clean = file("clean.txt", "EICAR-STANDARD but nothing else");
        File apk = dir.newFile("app.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry("assets/test.com"));
        zip.write(EICAR.getBytes(StandardCharsets.ISO_8859_1));
        zip.close();

        Outcome outcome = new Outcome();
        startScan(outcome, infected, clean, apk);
        assertTrue(outcome.done.await(30, TimeUnit.SECONDS));

        assertEquals(DeviceScan.DoneState.FINISHED, outcome.state);
        assertEquals(new TreeSet<String>(java.util.Arrays.asList(infected.getPath(), apk.getPath())),
                outcome.detected);
    }

    @Test
    public void abortStopsRunningScan() throws Exception {
        File[] files = new File[400];
        for (int i = 0; i < files.length; i++) {
            files[i] = file("f" + i, "clean content " + i);
        }
        Outcome outcome = new Outcome();
        DeviceScan scan = startScan(outcome, files);
        scan.abort();
        assertTrue(outcome.done.await(30, TimeUnit.SECONDS));

        assertEquals(DeviceScan.DoneState.ABORTED, outcome.state);
        assertTrue(outcome.scanned.get() < files.length);
    }

    @Test
    public void updateFromServerRaisesVersionAndDetectsNewPattern() throws Exception {
        String pattern = "NEW-TEST-PATTERN-42";
        File served = dir.newFolder("served");
        // A full definition set: the EICAR pattern stays, the new one is added.
        Files.write(new File(served, "v7.dru").toPath(), ("VERSION 7\nSIG EICAR-Test-File test 5 "
                + toHex(EICAR) + "\nSIG New-Test test 6 " + toHex(pattern) + "\n")
                .getBytes(StandardCharsets.UTF_8));
        UpdateServer server = new UpdateServer(served);
        File sample = file("sample.bin", "xx" + pattern + "yy");

        Outcome before = new Outcome();
        startScan(before, sample);
        assertTrue(before.done.await(30, TimeUnit.SECONDS));
        assertTrue(before.detected.isEmpty());

        final CountDownLatch updated = new CountDownLatch(1);
        final boolean[] ok = new boolean[1];
        EngineUpdater updater = EngineUpdater.getInstance();
        updater.addListener(new UpdateListener() {
            public void onUpdateStart() { }
            public void onUpdateProgress(int current, int total) { }
            public void onUpdateFinished(boolean u, boolean c) { ok[0] = u; updated.countDown(); }
            public boolean isCancelRequested() { return false; }
        });
        updater.updateFromServer(server.url());
        assertTrue(updated.await(30, TimeUnit.SECONDS));
        server.stop();

        assertTrue(ok[0]);
        assertTrue(updater.getVersion(), updater.getVersion().endsWith(".7"));
        Outcome after = new Outcome();
        startScan(after, sample);
        assertTrue(after.done.await(30, TimeUnit.SECONDS));
        assertEquals(1, after.detected.size());
    }

    private static String toHex(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
