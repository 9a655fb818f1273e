package com.zenrivio.mdm.connmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.zenrivio.framework.Framework;
import com.zenrivio.res.Xml;
import com.zenrivio.mdm.auth.MvkCode;
import standin.MdmClient;
import com.zenrivio.vsm.config.ScheduleSettings;
import com.zenrivio.vsm.config.VsmConfig;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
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

/** The app as the manifest starts it: EMMApplication, its framework and licence control. */
@RunWith(RobolectricTestRunner.class)
public class MdmConnMgrServiceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Each test's application builds its own framework. */
    @BeforeClass
    public static void freshFramework() {
        ReflectionHelpers.setStaticField(Framework.class, "instance", null);
    }

    @Before
    public void waitForFramework() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 600 && !Framework.getInstance(app).isInitialized(); i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void dropFramework() {
        freshFramework();
    }

    /** What an MDM client's listener hears. */
    static class Events extends MdmEventListenerStub {
        final List<String> heard = new CopyOnWriteArrayList<String>();

        public IBinder asBinder() { return this; }
        public void onEvent(int eventId, String data) { heard.add("event " + eventId); }
        public void onItemFound(InfectedItem item) { heard.add("item"); }
        public void onThreatFound(Threat threat) { heard.add("threat"); }
    }

    private static MdmConnMgrService service(Application app) {
        Intent intent = new Intent(MdmClient.DESCRIPTOR).setPackage(app.getPackageName());
        MdmConnMgrService service = Robolectric.buildService(MdmConnMgrService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MdmConnMgrService.class), service.onBind(intent));
        return service;
    }

    private static void await(List<String> list, String item) throws Exception {
        for (int i = 0; i < 600 && !list.contains(item); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(list + " lacks " + item, list.contains(item));
    }

    @Test
    public void aClientWithAMalformedOrUncertifiedKeyIsRefusedAtTheGate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service(app);
        MdmClient client = new MdmClient();
        assertTrue(client.bind(app));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(client.getService("not-a-vendor-key", 1000));
        // The length of a vendor key, but certified by no key in the key store.
        char[] key = new char[88];
        Arrays.fill(key, 'A');
        assertNull(client.getService(new String(key), 1000));
    }

    @Test
    public void behindTheGateCommandsScanUpdateAndSettingsAndTheListenerHearsTheScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The licence control started the event monitor, which looks for the SDK once a second.
        Thread.sleep(1500);
        MdmConnMgrService service = service(app);
        // The session that the gate opens for an accepted vendor key: the binder it hands out.
        service.clientTracker.setSession(Process.myPid(), "vendor key", new MvkCode("1"));
        MdmCmdStub cmd = service.cmdStub;
        Events events = new Events();
        cmd.registerListener(events);
        cmd.start();

        cmd.setEnabled(false);
        assertFalse(cmd.isEnabled());
        cmd.setNotifyEnabled(true);
        assertTrue(cmd.isScanning());
        cmd.setAutoRemove(false);
        assertFalse(cmd.isRunning());
        VsmConfig config = VsmConfig.getInstance(app);
        cmd.setWindow(1, 2, 3, 4);
        ScheduleSettings oss = config.getOssSettings();
        assertEquals(Arrays.asList(3, 3, (3 * 60 + 4) * 60), Arrays.asList(oss.interval, oss.triggerDate, oss.triggerTime));
        cmd.clearWindow(0, 6, 23, 59);
        ScheduleSettings osu = config.getOsuSettings();
        assertEquals(Arrays.asList(2, 7, (23 * 60 + 59) * 60), Arrays.asList(osu.interval, osu.triggerDate, osu.triggerTime));

        // The remote scan scans what the user's on-demand settings name: here one folder.
        File folder = dir.newFolder("sd");
        Files.write(new File(folder, "a.txt").toPath(), "plain".getBytes(StandardCharsets.UTF_8));
        config.putString("SETTINGS", "OdsType", "2");
        config.putString("SETTINGS", "OdsPackageScan", "false");
        config.putString("SETTINGS", "OdsMessageScan", "false");
        config.putString("SETTINGS", "OdsScanPathIndex", "4");
        config.putString("SETTINGS", "OdsScanPathReal", folder.getPath());
        cmd.refresh();
        await(events.heard, "event 33816577");
        await(events.heard, "event 33816580");

        File served = dir.newFolder("served");
        // The update is a full definition set: the bundled one under a newer version.
        byte[] bundled = new byte[4096];
        int n = app.getResources().openRawResource(Xml.vsm_init_dru).read(bundled);
        Files.write(new File(served, "v7.dru").toPath(),
                new String(bundled, 0, n, StandardCharsets.UTF_8).replace("VERSION 1", "VERSION 7").getBytes(StandardCharsets.UTF_8));
        UpdateServer server = new UpdateServer(served, new URL(config.getUpdateUrl()).getPort());
        try {
            cmd.reset();
            for (int i = 0; i < 600 && !cmd.getVersion().endsWith(".7"); i++) {
                Thread.sleep(50);
            }
            assertTrue(cmd.getVersion(), cmd.getVersion().endsWith(".7"));
        } finally {
            server.stop();
        }
    }
}
