package com.zenrivio.dsf.scan.core;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A snapshot of a device scan's progress, made by ScanStatistics.getStatus(). The per-type maps
 * are keyed by content type.
 */
public class ScanResult2 {
    /** Content type of the object being scanned. */
    public final String contentType;
    /** What the scanner reports scanning inside the current object; null until it reports. */
    public final String detail;
    /** Display name of the current object. */
    public final String label;
    /** 0.0 to 1.0 */
    public final float progress;
    public final long elapsedTime;
    /** All objects are scanned and only reference (cloud) scans remain. */
    public final boolean waitingForCloud;
    public final long scannedCount;
    public final long detectedCount;
    public final long failedCount;
    /** Number of scanning reports from the scanners. */
    public final long state;
    public final Map<String, AtomicLong> scannedCounts;
    public final Map<String, AtomicLong> infectedCounts;

    public ScanResult2(String item, String detail, String status, float progress, long elapsed,
            boolean waiting, long queued, long threats, long skipped, long finished, long scanning,
            long results, long threatTotal, Map<String, AtomicLong> finishedByType,
            Map<String, AtomicLong> scanningByType, Map<String, AtomicLong> resultsByType,
            Map<String, AtomicLong> threatsByType) {
        this.contentType = item;
        this.detail = status;
        this.label = detail;
        this.progress = progress;
        this.elapsedTime = elapsed;
        this.waitingForCloud = waiting;
        this.scannedCount = finished;
        this.detectedCount = results;
        this.failedCount = skipped;
        this.state = scanning;
        this.scannedCounts = finishedByType;
        this.infectedCounts = resultsByType;
    }
}
