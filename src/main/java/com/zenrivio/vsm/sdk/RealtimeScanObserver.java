/*
 * Receives real-time scan callbacks: start and done keyed by an identity and a stamp, plus single
 * threat results and per-object scanence values.
 */
package com.zenrivio.vsm.sdk;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;

import java.util.List;

public interface RealtimeScanObserver {
    void onStart(String identity, String stamp);
    void onDone(String identity, String stamp, List<ScanResult> results);
    void onThreat(ScanResult result);
    void onObject(ScanObj target, int scanence);
}
