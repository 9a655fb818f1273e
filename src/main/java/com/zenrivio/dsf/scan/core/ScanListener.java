/*
 * Callbacks for a scan of one object as it starts, fails or yields a result with a cleaned flag.
 */
package com.zenrivio.dsf.scan.core;

public interface ScanListener {
    public void onScanResult(Scanner scanner, ScanObj obj, ScanResult result, boolean cleaned);

    public void onScanStarted(Scanner scanner, ScanObj obj, String type);

    public void onScanFailed(Scanner scanner, ScanObj obj, String errorId);
}
