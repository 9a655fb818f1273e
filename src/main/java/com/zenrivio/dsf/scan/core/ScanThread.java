package com.zenrivio.dsf.scan.core;

import com.zenrivio.debug.LoggerHolder;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Walks each selected enumerator in turn and hands its objects to the scanners for its type. It
 * then waits for outstanding and reference scans before reporting the result.
 */
class ScanThread extends Thread {
    final private List<ContentEnumerator> enumerators;
    final DeviceScan scan;

    /**
     * Enumerators are kept in the order of contentTypes. Null entries in contentTypes are ignored.
     */
    public ScanThread(final DeviceScan deviceScan, final List<String> contentTypes) {
        scan = deviceScan;
        enumerators = new LinkedList<ContentEnumerator>();
        for (final String type : contentTypes) {
            if (null != type) {
                for (ContentEnumerator e : scan.enumerators) {
                    String enumeratorType = e.getType();
                    if (null == enumeratorType) {
                        // An enumerator without a type is read to the end here, in the
                        // constructor, once per type; each pass keeps the objects of that type.
                        enumerators.addAll(PassiveContentEnumerator.enumerateByType(e, Collections.singletonList(type)));
                        LoggerHolder.warn("DeviceScan:ScanThread", "Enumerator [" + e.getDisplayName() + "] does not specify a type. Performance penalty applied!");
                    } else if (enumeratorType.equals(type)) {
                        enumerators.add(e);
                    }
                }
            }
        }
        // Built after the list is final, so progress is tracked for exactly these enumerators.
        scan.reporter = new ScanStatistics(scan, enumerators);
    }

    /**
     * Runs one enumerator in up to two passes. Reference scanners get every object first, then the
     * remaining scanners get every object again. An empty enumerator, or a type with no scanners,
     * is reported done at once.
     */
    private void scanEnumerator(ContentEnumerator enumerator) {
        String type = enumerator.getType();
        // Enumerate from the start
        enumerator.requeue();

        // if the enumerator is empty, we notify ScanStatistics and quit
        if (!enumerator.hasNext()) {
            scan.reporter.onEnumeratorDone(enumerator);
            return;
        }

        // Process empty scanner case
        List<Scanner> scanners = scan.scannersFor(type);
        if (0 == scanners.size()) {
            LoggerHolder.warn("DeviceScan:ScanThread", "No scanner registered for " + type);
            scan.reporter.onEnumeratorDone(enumerator);
            return;
        }

        // Begin all the scanners
        for (Scanner scaner : scanners) {
            // begin() is called on every scanner, reference ones included, before they are split
            // out.
            scaner.begin();
        }
        // Sort the scanners by priority
        Collections.sort(scanners, new ScanPriorityComparator(this));
        // Sorting before the split keeps both lists in ascending getPriority() order.
        List<Scanner> refScanners = new LinkedList<Scanner>();
        for (Iterator<Scanner> it = scanners.iterator(); it.hasNext(); ) {
            Scanner s = it.next();
            int timeout = s.getTimeout();
            // Removing through the iterator leaves only non-reference scanners in scanners for the
            // second pass. The removed ones still count toward the timeout below unless they are
            // optional.
            if (s.isReference()) {
                // Reference scanners are run in a separate pass
                it.remove();
                refScanners.add(s);
            }
            // If a scanner is optional, we just skip
            if (s.isOptional()) {
                continue;
            }
            // Track the longest timeout of the non-optional scanners
            if (timeout > scan.threatCount) {
                // threatCount ends up as the largest timeout of any non-optional scanner, and it
                // bounds waitForReferenceScans.
                scan.threatCount = timeout;
            }
        }
        // With reference scanners the objects are enumerated twice, so a cached enumerator is used
        ContentEnumerator cachedEnumerator;
        if (!refScanners.isEmpty()) {
            // Both passes read from this object; requeue() below rewinds it for the main pass.
            cachedEnumerator = new CachedContentEnumerator(enumerator);
            // Dispatch all the objects to the reference scanners
            while (cachedEnumerator.hasNext() && !shouldAbort()) {
                ScanObj obj = cachedEnumerator.next();
                AtomicInteger objPendingScans;
                // The three properties are set and the counter is read under the object's lock.
                // Other code locking the same object sees them together.
                synchronized (obj) {
                    // Inject statistics to the object
                    obj.setProperty("DeviceScan.SeqNum", scan.scanSeqNum);
                    // A fresh counter per pass, so counts from the reference pass are not carried
                    // into the main pass.
                    obj.setProperty("DeviceScan.PendingScans", new AtomicInteger(0));
                    obj.setProperty("DeviceScan.ByEnumerator", enumerator);
                    objPendingScans = (AtomicInteger) obj.getProperty("DeviceScan.PendingScans");
                }
                ScanDispatcher dispatch = scan.policyFor(type);
                // Reference dispatches are added to inlineScans rather than pendingScans, so they
                // never trigger the high-water-mark throttle below.
                ScanBatch dispatchResult = dispatch.dispatch(refScanners, obj);
                // Save to objPendingScans
                objPendingScans.addAndGet(dispatchResult.count);
                // Save to global inline objects
                scan.inlineScans.addAndGet(dispatchResult.count);
                // Update deferred scan count
                scan.deferredScans.addAndGet(dispatchResult.cleanCount);
                // Report
                scan.reporter.onBatchQueued(obj, dispatchResult.count + dispatchResult.cleanCount);
            }
            for (Scanner scaner : refScanners) {
                // Reference scanners are flushed once, after every object of this enumerator was
                // dispatched to them.
                scaner.flush();
            }
            // Requeue the enumerator
            cachedEnumerator.requeue();
        } else {
            cachedEnumerator = enumerator;
        }
        // Run all other objects, or just run all the objects if no reference scanners
        while (cachedEnumerator.hasNext() && !shouldAbort()) {
            ScanObj obj = cachedEnumerator.next();
            AtomicInteger objPendingScans;
            synchronized (obj) {
                // Inject statistics to the object
                obj.setProperty("DeviceScan.SeqNum", scan.scanSeqNum);
                obj.setProperty("DeviceScan.PendingScans", new AtomicInteger(0));
                obj.setProperty("DeviceScan.ByEnumerator", enumerator);
                objPendingScans = (AtomicInteger) obj.getProperty("DeviceScan.PendingScans");
            }
            ScanDispatcher dispatch = scan.policyFor(type);
            // At this point scanners holds only the non-reference scanners.
            ScanBatch dispatchResult = dispatch.dispatch(scanners, obj);
            // Save to objPendingScans
            objPendingScans.addAndGet(dispatchResult.count);
            // Update deferred scan count
            scan.deferredScans.addAndGet(dispatchResult.cleanCount);
            // Report
            scan.reporter.onBatchQueued(obj, dispatchResult.count + dispatchResult.cleanCount);
            // Save to pendingScans, that means scans not finished
            if (scan.pendingScans.addAndGet(dispatchResult.count) > scan.highWaterMark) {
                // Flush before blocking, so queued work is handed on before this thread waits in
                // waitForSlot.
                for (Scanner scaner : scanners) {
                    scaner.flush();
                }
                // Throttle when too many scans are pending
                scan.waitForSlot();
            }
        }
        // End scanning
        for (Scanner scaner : scanners) {
            scaner.flush();
            scaner.end();
        }
        for (Scanner scaner : refScanners) {
            scaner.end();
        }
    }

    /**
     * Blocks while PAUSED and returns true only in ABORTING; any other state returns false at
     * once.
     */
    private boolean shouldAbort() {
        while (scan.scanState == DeviceScan.ScanState.PAUSED) {
            synchronized (scan.stateLock) {
                try {
                    // Rechecked under the lock so a resume between the loop test and wait() is not
                    // missed. Interrupts are ignored and the loop keeps waiting.
                    if (scan.scanState == DeviceScan.ScanState.PAUSED) {
                        scan.stateLock.wait();
                    }
                } catch (InterruptedException e) {
                    // Do nothing
                }
            }
        }
        return scan.scanState == DeviceScan.ScanState.ABORTING;
    }

    /**
     * Called after every run, aborted or not. It sets doneState to ABORTED, and changes it to
     * FINISHED only if pendingScans and inlineScans both reach zero while still PARKING. A user
     * abort (ABORTING) returns at once with ABORTED.
     */
    private void finishAborted() {
        // Convert to PARKING state if it's not aborted by user
        synchronized (scan.stateLock) {
            if (scan.scanState != DeviceScan.ScanState.ABORTING) {
                scan.scanState = DeviceScan.ScanState.PARKING;
            }
        }
        scan.doneState = DeviceScan.DoneState.ABORTED;
        // Wait until all the dispatched scans are done, unless the state leaves PARKING
        while (true) {
            int cntPendingScan, cntDeferredScan;
            synchronized (scan.stateLock) {
                if (scan.scanState != DeviceScan.ScanState.PARKING) {
                    return;
                }
                try {
                    // Timed wait, so the counters are polled every second even without a notify.
                    // An interrupt skips that poll.
                    scan.stateLock.wait(1000);
                } catch (InterruptedException e) {
                    continue;
                }
                cntPendingScan = scan.pendingScans.get();
                cntDeferredScan = scan.inlineScans.get();
            }
            if (0 == cntPendingScan && 0 == cntDeferredScan) {
                scan.doneState = DeviceScan.DoneState.FINISHED;
                LoggerHolder.info("DeviceScan:ScanThread", "Scan finished successfully");
                return;
            }
        }
    }

    /**
     * Waits while PARKING for deferredScans to drop to zero, for at most threatCount seconds. It
     * then cancels whatever is left on every scanner.
     */
    private void waitForReferenceScans() {
        scan.reporter.setNotice("", null);
        if (scan.deferredScans.get() <= 0) {
            LoggerHolder.info("DeviceScan:ScanThread", "No need to wait for reference scans");
            return;
        }
        // sleep for at most N seconds
        int maxWaitTimes = scan.threatCount * 1000;
        for (int waitedTimes = 0; waitedTimes < maxWaitTimes && scan.deferredScans.get() > 0 && scan.scanState == DeviceScan.ScanState.PARKING; ) {
            synchronized (this) {
                try {
                    this.wait(200);
                    waitedTimes += 200;
                    // Progress dots: after 600 ms dots is 6, giving 12 characters; at 2000 ms it
                    // wraps back to 0.
                    int dots = waitedTimes / 100 % 20;
                    String line = "";
                    while (dots-- > 0) line += "..";
                    scan.reporter.setNotice(line, null);
                } catch (InterruptedException e) {
                    // do nothing
                }
            }
        }
        // Cancel the reference scans that are still pending
        if (scan.deferredScans.get() > 0) {
            for (Scanner s : scan.scanners) {
                s.cancelPending();
            }
        }
        if (scan.deferredScans.get() <= 0) {
            LoggerHolder.info("DeviceScan:ScanThread", "Reference scans finished");
        } else {
            LoggerHolder.warn("DeviceScan:ScanThread", "Reference scans did not finish, " + scan.deferredScans.get() + " undone");
        }
    }

    /**
     * Only logs; it does not release anything.
     */
    @Override
    public void finalize() {
        LoggerHolder.warn("DeviceScan:ScanThread", "garbage collected");
    }

    @Override
    public void run() {
        LoggerHolder.info("DeviceScan:ScanThread", "Thread started");
        scan.acquireWakeLock();
        scan.notifyStarted();
        // Each enumerator is opened and closed around its scan. The abort check runs after close,
        // so an abort or pause also takes effect between enumerators, not only inside one.
        for (ContentEnumerator enumerator : enumerators) {
            enumerator.open();
            scanEnumerator(enumerator);
            enumerator.close();
            if (shouldAbort()) {
                break;
            }
        }
        finishAborted();
        waitForReferenceScans();
        // Mark the end of ScanThread
        scan.scanState = DeviceScan.ScanState.STOPPED;
        // markStart() stores the end time, which freezes elapsed time and makes getProgress()
        // return 1.0.
        scan.reporter.markStart();
        long elapsed = scan.reporter.getElapsedTime();
        // For example, 125000 ms becomes 125 s and is logged as "2m5s".
        elapsed /= 1000;
        LoggerHolder.info("DeviceScan:ScanThread", "Device Scan finished in " + (elapsed / 60) + "m" + (elapsed % 60) + "s");
        LoggerHolder.info("DeviceScan:ScanThread", "Time used in clean notifications : " + String.format("%.2f", scan.objectTimeMs / 1000.0f));
        LoggerHolder.info("DeviceScan:ScanThread", "Time used in threat notifications: " + String.format("%.2f", scan.threatTimeMs / 1000.0f));
        // The results are copied into a new list under the map's lock before notifyDone.
        synchronized (scan.threatsByObject) {
            // Notify user status and all the threats
            scan.notifyDone(scan.doneState, new LinkedList<ScanResult>(scan.threatsByObject.values()));
        }
        scan.releaseWakeLock();
        LoggerHolder.info("DeviceScan:ScanThread", "Thread terminated");
    }
}
