package com.zenrivio.vsm.sdk;

/**
 * Filter class used for update request,
 *
 * this is used for selecting updates.
 */
public interface UpdateFilter {

    /**
     * Checks if the filter matches the specified update task.
     *
     * @param task : update task to check.
     * @param running: Flag indicating whether the task is running or pending.
     * @return true if the filter maches the specified item, otherwise false.
     */
    boolean matches(UpdateTask task, boolean running);
}
