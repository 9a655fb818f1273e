package com.zenrivio.AmazonDevicePush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenrivio.DeviceMessaging.DevicePushFactory;
import com.zenrivio.framework.Framework;
import com.zenrivio.res.Xml;
import standin.CommandServer;
import com.zenrivio.utils.ScanRequest;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.ScanTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.wsstorage.ConfigManager;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.UpdateServer;

/**
 * The app as the manifest starts it: its framework.xml points the command service at
 * 127.0.0.1:8092, where the command server stand-in listens, keyed as the build settings ship.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCommandTest {
    private static final String EICAR =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    private static CommandServer server;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        fresh();
        server = new CommandServer(8092);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test's application builds its own framework and push registration. */
    private static void fresh() {
        ReflectionHelpers.setStaticField(Framework.class, "instance", null);
        ReflectionHelpers.setStaticField(DevicePushFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(AmazonDeviceMessaging.class, "mInstance", null);
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
    }

    @Before
    public void register() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 600 && !Framework.getInstance(app).isInitialized(); i++) {
            Thread.sleep(50);
        }
        // Initialising devicepush-factory registered with ADM; the token reaches the server as "UU".
        deliver();
        assertTrue(take("UU").startsWith("UU -pkt64 "));
    }

    @After
    public void drop() throws Exception {
        // No scan of this test runs on into the next one.
        for (int i = 0; i < 600 && ScanRequests.isDeviceScanRunning(app); i++) {
            Thread.sleep(50);
        }
        fresh();
    }

    /** Runs the ADM broadcasts through the manifest receiver into the handler service. */
    private void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(AmazonPushMessageHandler.class, intent).create()
                    .startCommand(0, 1);
        }
    }

    private void push(String line) throws Exception {
        assertTrue(server.push(app, server.encode(line)));
        deliver();
    }

    /** The next line the server receives for the token, skipping others. */
    private static String take(String token) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        String line;
        do {
            line = server.take(end - System.currentTimeMillis());
        } while (line != null && !line.startsWith(token + " "));
        assertNotNull("no " + token, line);
        return line;
    }

    @Test
    public void pushedCommandRunsOnceAndReplayedOrWronglyKeyedOnesAreRefused() throws Exception {
        String message = server.encode("uu -id 7");
        assertTrue(server.push(app, message));
        deliver();
        assertEquals("uu -id 7", take("uu"));

        server.push(app, message);
        deliver();
        CommandServer other = new CommandServer(0, "zr", "ffeeddccbbaa99887766554433221100", 3);
        server.push(app, other.encode("uu -id 9"));
        other.stop();
        deliver();
        String line;
        while ((line = server.take(1500)) != null) {
            assertFalse(line, line.startsWith("uu "));
        }
    }

    @Test
    public void vscanStartsTheRemoteFullScanAndReportsItsResult() throws Exception {
        push("vscan -sa 0 -sc 0");
        ScanTask task = null;
        for (int i = 0; i < 600 && (task = ScanRequests.getDeviceScanHandle(app)) == null; i++) {
            Thread.sleep(50);
        }
        ScanRequest request = (ScanRequest) task.getRequest();
        assertEquals("DeviceScanRemote", request.scanName);
        assertTrue(request.fullScan);
        // The whole file system of this machine takes too long: the scan is stopped as a user would.
        ScanRequests.stopDeviceScans(app);
        String report = take("vscan");
        assertEquals("4", CommandServer.field(report, "rs"));
        assertNotNull(CommandServer.field(report, "fs"));
    }

    @Test
    public void vupdateUpdatesFromTheUpdateServerAndReportsTheVersion() throws Exception {
        File served = dir.newFolder("served");
        // The update is a full definition set: the bundled one under a newer version.
        byte[] bundled = new byte[4096];
        int n = app.getResources().openRawResource(Xml.vsm_init_dru).read(bundled);
        Files.write(new File(served, "v7.dru").toPath(),
                new String(bundled, 0, n, StandardCharsets.UTF_8).replace("VERSION 1", "VERSION 7").getBytes(StandardCharsets.UTF_8));
        UpdateServer updates = new UpdateServer(served, new URL(VsmConfig.getInstance(app).getUpdateUrl()).getPort());
        try {
            push("vupdate");
            String report = take("vupdate");
            assertEquals("0", CommandServer.field(report, "rs"));
            assertTrue(report, CommandServer.field(report, "dv").endsWith(".7"));
            // No scan is scheduled yet, so the next scan time is reported as now, in seconds.
            long ns = Long.parseLong(CommandServer.field(report, "ns"));
            assertTrue(report, Math.abs(ns - System.currentTimeMillis() / 1000) < 2 * 86400);
        } finally {
            updates.stop();
        }
    }

    @Test
    public void vsettingsChangesTheSettingsAndEchoesThem() throws Exception {
        push("vsettings -si 1 -sa 1 -sc 1 -ui 2");
        String echo = take("vsettings");
        assertEquals("1", CommandServer.field(echo, "y"));
        assertEquals("1", CommandServer.field(echo, "sa"));
        VsmConfig config = VsmConfig.getInstance(app);
        for (int i = 0; i < 100 && !"3".equals(config.getString("SETTINGS", "OsuInterval")); i++) {
            Thread.sleep(50);
        }
        assertEquals("2", config.getString("SETTINGS", "OssInterval"));
        assertEquals("1", config.getString("SETTINGS", "OssScanAction"));
        assertEquals("true", config.getString("SETTINGS", "OssScanCompress"));
        assertEquals("3", config.getString("SETTINGS", "OsuInterval"));
    }

    @Test
    public void aDetectionIsReportedAndTheScanReportCountsIt() throws Exception {
        File folder = dir.newFolder("sd");
        Files.write(new File(folder, "bad.txt").toPath(), EICAR.getBytes(StandardCharsets.ISO_8859_1));
        Files.write(new File(folder, "good.txt").toPath(), "clean".getBytes(StandardCharsets.ISO_8859_1));
        OnDemandOptions options = new OnDemandOptions(VsmConfig.getInstance(app), app);
        options.cloudScan = false;
        options.scanPathIndex = 4;
        options.scanPathReal = folder.getPath();
        DeviceScanMgr scans = (DeviceScanMgr) VirusScanMgr.getInstance(app).getService("sdk:DeviceScanMgr");
        scans.enqueueScan(ScanRequests.createScanRequest(app, "DeviceScanManual", options), null);
        String report = take("vdetect");
        assertEquals("1", CommandServer.field(report, "rs"));
        assertNotNull(CommandServer.field(report, "id"));
        String scan = take("vscan");
        assertEquals("2", CommandServer.field(scan, "fs"));
        assertEquals("1", CommandServer.field(scan, "fi"));
    }
}
