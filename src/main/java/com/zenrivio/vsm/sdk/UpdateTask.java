package com.zenrivio.vsm.sdk;

/**
 * UpdateTask interface is responsible for tracking the update progress.
 */
public interface UpdateTask {

    /**
     * Returns the update request.
     */
    public UpdateRequest getRequest();

    /**
     * Cancels the corresponding update task.
     */
    public void cancel();

    /**
     * Returns the corresponding device current status.
     *
     * @return This will return status of current update process.
     */
    public McsUpdateMgr.Status getStatus();

    /**
     * Returns the corresponding device current progress.
     *
     * @return This will return the update progress.
     */
    public float getProgress();
}
