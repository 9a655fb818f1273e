/*
 * Collects an error code starting at 0, an error message and the per-app results of a scan
 * response. results begins as an empty list, and toString joins a header with each result's own
 * dump.
 */
package com.zenrivio.cloudscan.sync;

import java.util.LinkedList;
import java.util.List;

class ScanResponse {
    String errMsg;
    List<ScanResult> results;
    int errCode = 0;

    public ScanResponse() {
        results = new LinkedList<ScanResult>();
    }

    @Override
    public String toString() {
        String s = "\n\n";
        s += "========Scan response========\n";
        s += "errCode = " + errCode + "\n";
        s += "errMsg = " + errMsg + "\n";
        if (results != null) {
            for (ScanResult result : results) {
                s += result.toString();
            }
        }
        return s;
    }
}
