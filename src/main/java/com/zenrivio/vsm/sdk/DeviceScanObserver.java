package com.zenrivio.vsm.sdk;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;

import java.util.List;

/**
 * DeviceScanObserver is used to get notifications when a device scan
 * starts, finishes and stops or when threat results and scanned results
 * for ongoing scans are detected.
 */
public interface DeviceScanObserver {

    /**
     * Called when the device scan process starts.
     *
     * @param task scan task that was passed when the scan was requested.
     *  
     */
    void onStart(ScanTask task);

    /**
     * Called when the device scan process finishes.
     *
     * @param task scan task that was passed when the scan was requested.
     * @param exceptionCode code telling how the scan ended.
     * @param results results are reserved for compatibility.
     */
    void onDone(ScanTask task, int exceptionCode, List<ScanResult> results);

    /**
     * Called when threat result obtained during an ongoing scan.
     *
     * @param task scan task that was passed when the scan was requested.
     * @param results results are reserved for compatibility.
     */
    void onThreat(ScanTask task, ScanResult results);

    /**
     * Called when target entity is scanned during an ongoing scan.
     * 
     * @param task scan task that was passed when the scan was requested.
     * @param obj ScanObj scanned.
     * @param scanence value reported by the scan for the object.
     */
    void onObject(ScanTask task, ScanObj obj, int scanence);

    /**
     * Called when the scan is stopped.
     *
     * @param task scan task that was passed when the scan was requested.
     */
    void onStop(ScanTask task);
}
