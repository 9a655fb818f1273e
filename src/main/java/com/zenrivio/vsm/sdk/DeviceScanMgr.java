package com.zenrivio.vsm.sdk;

import java.util.Collection;

/**
 * DeviceScanMgr is responsible for device scanning &
 * returning the scanned results to the registered observers.
 */

public interface DeviceScanMgr {

    /**
     * Registers an observer for scan result callback.
     *
     * @param callback : an observer object.
     */
    void registerObserver(DeviceScanObserver callback);

    /**
     * Unregisters the previously registered observer.
     *
     * @param callback : an observer object.
     */
    void unregisterObserver(DeviceScanObserver callback);

    /**
     * Checks if the current scan manager functions are busy or idle.
     *
     * @return true if no scan is running.
     */
    boolean isIdle();

    /**
     * Starts scanning with the specified scan request.
     *
     * @param request : scan request (with types, scanners and contents for the scan)
     * @param callback : an observer object to be called when the scan is done.
     * @return ScanTask that is used to track task information.
     */
    ScanTask startScan(ScanRequest request, DeviceScanObserver callback);

    /**
     * Starts the specified scan if no other scan is running, otherwise queues it.
     *
     * @param req : scan request (with types, scanners and contents for the scan)
     * @param callback : an observer object to be called when the scan is done.
     * @return ScanTask that is used to track task information.
     */
    ScanTask enqueueScan(ScanRequest req, DeviceScanObserver callback);

    /**
     * Cancels the pending scan(s) and, if requested, the running ones.
     *
     * @param filter : filter to select scan(s) to cancel, null to cancel all scans.
     * @param isRunning : flag to indicate 'cancel' the ongoing scan process.
     */
    void cancelScans(ScanFilter filter, boolean isRunning);

    /**
     * Returns current device scans that match the specified filter.
     *
     * @param filter : scan filter, null to return all.
     * @return scans that match the filter.
     */
    Collection<ScanTask> getScans(ScanFilter filter);
}
