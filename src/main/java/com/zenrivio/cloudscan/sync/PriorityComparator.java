/*
 * Compares scan tasks by their priority field, so a PriorityQueue polls the smallest value first;
 * a task of priority 1 comes before one of priority 3.
 */
package com.zenrivio.cloudscan.sync;

import java.util.Comparator;

/**
 * Orders scan tasks by their priority.
 */
class PriorityComparator implements Comparator {

    public int comparePriority(ScanTask task1, ScanTask task2) {
        return task1.priority - task2.priority;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return comparePriority((ScanTask) obj1, (ScanTask) obj2);
    }
}
