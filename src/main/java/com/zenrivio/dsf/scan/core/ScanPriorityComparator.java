/*
 * Orders scanners by ascending getPriority, so priority 3 sorts before priority 5 since 3 minus 5
 * is negative; ScanThread sorts the scanners with it before dispatch.
 */
package com.zenrivio.dsf.scan.core;

import java.util.Comparator;

class ScanPriorityComparator implements Comparator {
    final ScanThread scanThread;

    ScanPriorityComparator(final ScanThread theScanThread) {
        scanThread = theScanThread;
    }

    public int compareByPriority(final Scanner x, final Scanner y) {
        return x.getPriority() - y.getPriority();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByPriority((Scanner) o1, (Scanner) o2);
    }
}
