/*
 * Receives a query's progress percentages and per-name results with status codes.
 */
package com.zenrivio.cloudscan.sync;

public interface ScanCallback2 {

    void onProgress(int percent);

    void onResult(int status, String name, ScanResult2 result);

}
