package com.zenrivio.cloudscan.sync;

public interface ScanCallback {
    // Callback interface for scan request
    void onScanResult(ScanResult2 scanResult);

    /**
     * The task ORs these flags into its running total and also maps them to a result state.
     */
    void onScanError(String packageName, int errorFlags);
}
