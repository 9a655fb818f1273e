/*
 * Adapts device scan events to SeparateDetectionLogger. Start and done write "Device scan" start
 * and stop lines, each scanned object and each reported threat list are passed on for logging, and
 * stop events write nothing.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.ScanTask;

import java.util.List;

class DeviceScanListener implements DeviceScanObserver {

    final SeparateDetectionLogger logger;

    DeviceScanListener(final SeparateDetectionLogger owner) {
        logger = owner;
    }

    @Override
    public void onStart(ScanTask task) {
        logger.logStart("Device scan");
    }

    @Override
    public void onDone(ScanTask task, int statusCode, List<ScanResult> items) {
        logger.logStop("Device scan");
    }

    @Override
    public void onStop(ScanTask task) {
    }

    @Override
    public void onObject(ScanTask task, ScanObj scanObject, int weight) {
        logger.logScanObj(scanObject, weight);
    }

    @Override
    public void onThreat(ScanTask task, ScanResult item) {
        // A null result is skipped here; the logger also drops null or empty threat arrays.
        if (item != null) {
            logger.logThreats(item.getThreats());
        }
    }

}
