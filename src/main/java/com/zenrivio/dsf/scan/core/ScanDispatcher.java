/*
 * Sends one scan object to a list of scanners and reports the queued counts as a ScanBatch.
 */
package com.zenrivio.dsf.scan.core;

import java.util.List;

public interface ScanDispatcher {
    ScanResult mergeResults(final ScanResult old, final ScanResult result);

    ScanBatch dispatch(List<Scanner> list, ScanObj obj);

    String getName();
}
