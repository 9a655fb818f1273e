package com.zenrivio.vsm.cdw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.VsmAppBase;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import org.junit.Test;

import standin.StoreServer;

/**
 * A full device scan files its instrumentation report with the collector that res/xml/framework.xml
 * points the InstrumentationComponent at.
 */
public class FullScanReportTest extends VsmAppBase {
    @Test
    public void fullScanReportReachesTheCollector() throws Exception {
        StoreServer collector = new StoreServer(8095);
        try {
            // A German SIM: the report gives Germany's FIPS code.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
            // The file manager's own list stands for the whole file system (empty here).
            VsmConfig config = VsmConfig.getInstance(app);
            config.putString("SETTINGS", "AsfileManagerRunning", "true");
            OnDemandOptions options = new OnDemandOptions(config, app);
            options.packageScan = true;
            options.messageScan = true;
            options.cloudScan = false;
            options.scanPathIndex = 3;
            ((DeviceScanMgr) VirusScanMgr.getInstance(app).getService("sdk:DeviceScanMgr"))
                    .startScan(ScanRequests.createScanRequest(app, "DeviceScanManual", options), null);

            waitFor(() -> !collector.stored.isEmpty());
            String body = collector.stored.get(0);
            assertTrue(body, body.startsWith("<system-info os=\"23\""));
            assertTrue(body, body.contains("<app-info vsobuild=\"9999\""));
            assertTrue(body, body.contains("virusname=\"None\""));
            assertTrue(body, body.contains("fips_code=\"GM\""));
        } finally {
            collector.stop();
        }
    }
}
