package com.zenrivio.scancontrol;

import android.content.Context;

import com.zenrivio.utils.ScanRequest;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.ScanTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;

public class DeviceScanController {

    private Context context = null;
    private com.zenrivio.vsm.sdk.ScanRequest scanClient = null;

    /**
     * context stays null when null is passed.
     */
    public DeviceScanController(Context context, boolean asyncScan) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /*
     * Starts a device scan.
     */
    public void registerRemoteScanner() {
        VirusScanMgr vsMgr = VirusScanMgr.getInstance(context);
        DeviceScanMgr deviceScanManager =
            (DeviceScanMgr) vsMgr.getService("sdk:DeviceScanMgr");

        /*
         * Cancel remote device scans.
         */
        deviceScanManager.cancelScans(new DeviceScanFilter(this), false);

        /*
         * Enqueue a remote device scan unless one is already the current device scan.
         */
        ScanTask handle = ScanRequests.getDeviceScanHandle(context);
        // Enqueues a new scan when there is no current device scan, its request is not a
        // ScanRequest, or its name differs.
        if (handle == null || !(handle.getRequest() instanceof ScanRequest) || !"DeviceScanRemote".equals(((ScanRequest) handle.getRequest()).scanName)) {
            VsmConfig config = VsmConfig.getInstance(context);

            OnDemandOptions options = config.getOnDemandOptions();
            scanClient = ScanRequests.createScanRequest(context, "DeviceScanRemote", options);
            deviceScanManager.enqueueScan(scanClient, null);
        }
    }

    /**
     * Get the last scan time
     *
     * @return On success, the last scan time is returned. Otherwise, -1 is returned.
     */
    public long getLastScanDate() {
        // Returns -1 when the key is absent.
        return VsmConfig.getInstance(context).getLong("SCAN", "LastScanDate", -1L);
    }

}
