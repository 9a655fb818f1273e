package com.zenrivio.cloudscan.sync;

import java.util.List;

/**
 * The interface for scan results listener.
 */
public interface ScanListener {
    /**
     * Called outside the registry lock, once per listener per notification.
     */
    void onResults(List<ScanResult2> results);
    void onNames(List<String> names);
}
