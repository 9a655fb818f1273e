/*
 * Tracks the live progress of one device scan for display. ScanThread builds it from the
 * enumerators it will run, so the per-type counters and the progress map start with one entry per
 * enumerator and type. Event methods such as onScanning, onItemFinished and onBatchQueued bump
 * atomic counters and record the current item. getStatus recounts threats from the scan's
 * threatsByObject and packs everything, with a weighted progress and the elapsed time, into a
 * ScanResult2. markStart stores the end time, which freezes the elapsed time and pins progress at
 * 1.
 */
package com.zenrivio.dsf.scan.core;

import android.os.SystemClock;

import com.zenrivio.debug.LoggerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class ScanStatistics {
    final DeviceScan scan;
    private final long startTime;
    private long endTime;
    /**
     * Sum of the scanner counts passed to onBatchQueued; it only grows.
     */
    private final AtomicLong cleanTotal;
    private final AtomicLong threatCount;
    private final AtomicLong skippedCount;
    private final AtomicLong finishedCount;
    private final AtomicLong scanningCount;
    /**
     * resultCount and byteCount are recomputed from scratch on each getStatus call.
     */
    private final AtomicLong resultCount;
    private final AtomicLong byteCount;
    /**
     * The per-type maps get their keys only in the constructor; later calls only read them and
     * change the AtomicLong values, logging or skipping an unknown type.
     */
    private final Map<String, AtomicLong> finishedByType;
    private final Map<String, AtomicLong> scanningByType;
    private final Map<String, AtomicLong> threatsByType;
    private final Map<String, AtomicLong> bytesByType;
    private String currentItem;
    private String currentDetail;
    private String currentStatus;
    /**
     * Progress per enumerator from 0 to 1, averaged by weight in getProgress.
     */
    private final Map<ContentEnumerator, Float> progressByEnumerator;

    public ScanStatistics(final DeviceScan deviceScan, List<ContentEnumerator> enumeratorList) {
        scan = deviceScan;
        // A non-zero endTime means the statistics was marked as end
        endTime = 0;
        // The counters may be changed by other threads, so they are atomic
        cleanTotal = new AtomicLong(0);
        threatCount = new AtomicLong(0);
        skippedCount = new AtomicLong(0);
        finishedCount = new AtomicLong(0);
        scanningCount = new AtomicLong(0);
        resultCount = new AtomicLong(0);
        byteCount = new AtomicLong(0);
        // Counters by type
        finishedByType = new HashMap<String, AtomicLong>();
        scanningByType = new HashMap<String, AtomicLong>();
        threatsByType = new HashMap<String, AtomicLong>();
        bytesByType = new HashMap<String, AtomicLong>();
        currentItem = "";
        currentDetail = "";
        currentStatus = "";
        progressByEnumerator = new HashMap<ContentEnumerator, Float>(enumeratorList.size());
        for (ContentEnumerator enumerator : enumeratorList) {
            progressByEnumerator.put(enumerator, 0.0f);
            // Enumerators sharing a type share one counter set; each later put replaces it with a
            // fresh zero counter.
            finishedByType.put(enumerator.getType(), new AtomicLong(0));
            scanningByType.put(enumerator.getType(), new AtomicLong(0));
            threatsByType.put(enumerator.getType(), new AtomicLong(0));
            bytesByType.put(enumerator.getType(), new AtomicLong(0));
        }
        // The start time is taken after the maps are built.
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Stores the current time as endTime; once it is non-zero, getElapsedTime stops advancing and
     * getProgress returns 1.
     */
    public void markStart() {
        endTime = SystemClock.elapsedRealtime();
    }

    public void onItemFinished(ScanObj item) {
        // Increase the finished count
        finishedCount.incrementAndGet();
        // Increase the finished count by type
        AtomicLong type_finish = finishedByType.get(item.getScheme());
        // Should not be null if enumerators and scanners cooperate well
        if (null != type_finish) {
            type_finish.incrementAndGet();
        } else {
            LoggerHolder.error("DeviceScan.Statistics", "Logical error, itemFinished by was not belonged");
        }
        // Progress arrives as a Float property on the item, and the source enumerator as the
        // property ScanThread sets when it dispatches the item.
        Float improvedProgress = (Float) item.getProperty("DeviceContentEnumerator.Progress");
        ContentEnumerator source = (ContentEnumerator) item.getProperty("DeviceScan.ByEnumerator");
        // Removing this property drops the item's reference to its enumerator once the item is
        // finished.
        item.removeProperty("DeviceScan.ByEnumerator");
        // Progress is only updated when the item carries it and its enumerator is known
        if (null != improvedProgress && null != source) {
            Float originalProgress = progressByEnumerator.get(source);
            // null if the enumerator is not tracked
            if (null != originalProgress && improvedProgress > originalProgress) {
                progressByEnumerator.put(source, improvedProgress);
            }
        }
    }

    /**
     * Called once per dispatched object; the status is cleared to null, and scannerCount, which
     * ScanThread passes as queued plus deferred scans, is added to cleanTotal.
     */
    public void onBatchQueued(ScanObj item, int scannerCount) {
        currentItem = item.getScheme();
        currentDetail = item.getDisplayName();
        currentStatus = null;
        cleanTotal.addAndGet(scannerCount);
    }

    public void onScanning(ScanObj item, String status) {
        currentItem = item.getScheme();
        currentDetail = item.getDisplayName();
        currentStatus = status;
        scanningCount.incrementAndGet();
        // Increase the scanning count by type
        AtomicLong type_scanning = scanningByType.get(item.getScheme());
        // Should not be null if enumerators and scanners cooperate well
        if (null != type_scanning) {
            type_scanning.incrementAndGet();
        } else {
            LoggerHolder.error("DeviceScan.Statistics", "Logical error, scanning by was not belonged");
        }
    }

    /**
     * Forces the enumerator's progress to 1 whether or not any items finished; an enumerator not
     * given to the constructor is added as a new key.
     */
    public void onEnumeratorDone(ContentEnumerator enumerator) {
        progressByEnumerator.put(enumerator, 1.0f);
    }

    /**
     * Only the total is counted here; per-type threat counts are rebuilt in getStatus.
     */
    public void onThreatFound(ScanResult result) {
        threatCount.incrementAndGet();
    }

    /**
     * currentItem is left as it was.
     */
    public void setNotice(String detail, String status) {
        currentDetail = detail;
        currentStatus = status;
    }

    public long getElapsedTime() {
        // An endTime of zero means the scan is still running, so the current clock is used.
        long end = endTime == 0 ? SystemClock.elapsedRealtime() : endTime;
        // Start 1000 and end 4500 give 3500 ms; if the end reads below the start, the difference
        // is taken as wrapping past Long.MAX_VALUE.
        return end >= startTime ? end - startTime : end + (Long.MAX_VALUE - startTime);
    }

    public void onSkipped(ScanObj item, String reason) {
        // The reason is not recorded, only the count.
        skippedCount.incrementAndGet();
    }

    public float getProgress() {
        if (endTime != 0) {
            return 1.0f;
        }
        // Weighted average of the progress of all enumerators
        float weightSum = 0, scanProgress = 0;
        for (ContentEnumerator enumerator : progressByEnumerator.keySet()) {
            float weight = enumerator.getWeight();
            weightSum += weight;
            scanProgress += progressByEnumerator.get(enumerator) * weight;
        }
        // Weights 1 and 3 with progress 1.0 and 0.5 give (1.0 + 1.5) / 4 = 0.625.
        return scanProgress / weightSum;
    }

    public ScanResult2 getStatus() {
        try {
            // Reset counts
            resultCount.set(0);
            byteCount.set(0);
            // Threat and byte counts are rebuilt fully on every call, so they reflect the current
            // contents of threatsByObject rather than accumulated events.
            for (AtomicLong type_threat : threatsByType.values()) {
                type_threat.set(0);
            }
            for (AtomicLong type_bytes : bytesByType.values()) {
                type_bytes.set(0);
            }
            // Copy the results before iterating
            final Iterator<ScanResult> iterator = new ArrayList<ScanResult>(scan.threatsByObject.values()).iterator();
            while (iterator.hasNext()) {
                final ScanResult result = iterator.next();
                // Increase result count
                resultCount.incrementAndGet();
                // Increase the count of threats
                byteCount.addAndGet(result.getThreats().length);
                String type = result.getName();
                AtomicLong type_threat = threatsByType.get(type);
                // A result whose type has no tracked counter is counted in the totals but in no
                // per-type entry.
                if (null != type_threat) {
                    type_threat.incrementAndGet();
                }
                AtomicLong type_bytes = bytesByType.get(type);
                if (null != type_bytes) {
                    type_bytes.addAndGet(result.getThreats().length);
                }
            }
            // The done flag is true only once the scan is PARKING with no pending and no inline
            // scans left; the per-type maps are passed as they are.
            return new ScanResult2(
                    currentItem,
                    currentDetail,
                    currentStatus,
                    getProgress(),
                    getElapsedTime(),
                    scan.scanState == DeviceScan.ScanState.PARKING && scan.pendingScans.get() == 0 && scan.inlineScans.get() == 0,
                    cleanTotal.get(),
                    threatCount.get(),
                    skippedCount.get(),
                    finishedCount.get(),
                    scanningCount.get(),
                    resultCount.get(),
                    byteCount.get(),
                    finishedByType,
                    scanningByType,
                    threatsByType,
                    bytesByType
            );
        } catch (final Exception e) {
        }
        // Any exception while building the status makes this return null, so callers must handle a
        // null status.
        return null;
    }
}
