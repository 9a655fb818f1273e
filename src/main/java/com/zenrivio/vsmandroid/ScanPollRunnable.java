package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.utils.ScanRequests;

/**
 * Polls the device scan state, refreshes the scan UI and reschedules itself,
 * more often while a scan is running.
 */
class ScanPollRunnable implements Runnable {
    final VsmScan owner;

    ScanPollRunnable(VsmScan parent) {
        owner = parent;
    }

    @Override
    public void run() {
        boolean bScanning = ScanRequests.isDeviceScanRunning(owner.context);
        if(bScanning) {
            owner.scanning = true;
            // A running scan may have no report yet. Then only the flag and the UI are updated.
            ScanResult2 result = ScanRequests.getDeviceScanner(owner.context);
            if(result != null) {
                VsmScan.handleScanResult(owner, result);
            }
        } else {
            owner.scanning = false;
        }
        owner.updateScanUi();
        // Polls every 300 ms while scanning and every 2 s otherwise. owner.scanPoll is always
        // reposted, so polling stops only when that callback is removed.
        int updateMillis = bScanning ? 300 : 2000;
        owner.handler.postDelayed(owner.scanPoll, updateMillis);
    }
}
