package com.zenrivio.vsm.cdw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenrivio.framework.Framework;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.VSMSdkRegistrar;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.mss.commands.VsmCommandsObserver;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StoreServer;

/**
 * A full device scan files its instrumentation report with the collector that res/xml/framework.xml
 * points the InstrumentationComponent at.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScanReportTest {
    @Test
    public void fullScanReportReachesTheCollector() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200 && !Framework.getInstance(app).isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        StoreServer collector = new StoreServer(8095);
        try {
            // What VSMComponent does once the licence is valid.
            VirusScanMgr sdk = VirusScanMgr.getInstance(app);
            sdk.init(new VSMSdkRegistrar(app, null));
            sdk.setEnabled(true);
            VsmCommandsObserver.getInstance(app).registerObservers();
            // The file manager's own list stands for the whole file system (empty here).
            VsmConfig config = VsmConfig.getInstance(app);
            config.putString("SETTINGS", "AsfileManagerRunning", "true");
            OnDemandOptions options = new OnDemandOptions(config, app);
            options.packageScan = true;
            options.messageScan = true;
            options.cloudScan = false;
            options.scanPathIndex = 3;
            ((DeviceScanMgr) sdk.getService("sdk:DeviceScanMgr"))
                    .startScan(ScanRequests.createScanRequest(app, "DeviceScanManual", options), null);

            for (int i = 0; i < 400 && collector.stored.isEmpty(); i++)
                Thread.sleep(50);
            String body = collector.stored.get(0);
            assertTrue(body, body.contains("<app-info vsobuild=\"9999\""));
            assertTrue(body, body.contains("virusname=\"None\""));
        } finally {
            collector.stop();
        }
    }
}
