package com.zenrivio.vsm.sdk;

/**
 * Observes the update requests
 */
public interface UpdateMgrObserver {

    /**
     * Called every update progress.
     *
     * @param task UpdateTask that is notifying progress of corresponding request.
     * @see UpdateTask
     */
    void onProgress(UpdateTask task);

    /**
     * Called when the update request is done.
     *
     * @param task UpdateTask that has corresponding update request.
     * @see UpdateTask
     */
    void onFinish(UpdateTask task);
    
    /**
     * Called when the update task starts.
     *
     * @param task UpdateTask that has corresponding update request.
     * @see UpdateTask
     */
    void onStart(UpdateTask task);
}
