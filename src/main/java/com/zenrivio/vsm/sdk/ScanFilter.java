package com.zenrivio.vsm.sdk;

/**
 * Filter class used for scan manager,
 * this is used for selecting scans.
 */
public interface ScanFilter {

    /**
     * Checks if the filter matches the specified scan task.
     *
     * @param task : scan task to check.
     * @param running: Flag indicating whether the task is running or pending.
     * @return true if the filter maches the specified item, otherwise false.
     */
    boolean matches(ScanTask task, boolean running);
}
