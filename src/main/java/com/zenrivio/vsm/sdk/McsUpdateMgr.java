package com.zenrivio.vsm.sdk;

/**
 * McsUpdateMgr is responsible for signature updating.
 */
public interface McsUpdateMgr {

    /**
     * Enumeration variable of status
     */
    enum Status {
    	
        /**
         * The status code of ready state
         */
        Ready,
        
        /**
         * The status code of Connecting state
         */
        Connecting,
        
        /**
         * The status code of downloading state
         */
        Downloading,
        
        /**
         * The status code of installing state
         */
        Installing,
        
        /**
         * The status code of canceling state
         */
        Canceling,
        
        /**
         * The status code of canceled state
         */
        Canceled,
        
        /**
         * The status code of failed state
         */
        Failed,
        
        /**
         * The status code of succeeded state
         */
        Succeeded
    }

    /**
     * Adds observer for update callbacks.
     *
     * @param obs : an observer object to add.
     */
    void addObserver(UpdateMgrObserver obs);

    /**
     * Removes an observer which was registered
     * for update callbacks.
     *
     * @param obs : an observer object to remove.
     */
    void removeObserver(UpdateMgrObserver obs);

    /**
     * Starts the update request.
     *
     * @param req update request
     * @param callback a object that is to be called when update is done.
     * @return this statement will return an UpdateTask object on success or null if failed.
     */
    UpdateTask startUpdate(UpdateRequest req, UpdateMgrObserver callback);

    /**
     * Cancel update
     *
     * @param filter update filter. null to match all running or pending updates.
     * @param isRunning indicates to stop pending/running update
     */
    void cancelUpdate(UpdateFilter filter, boolean isRunning);
    
    /**
     * Returns current task
     * @return UpdateTask of current running task
     */
    UpdateTask getCurrentTask();
    
    /**
     * This method gets Updater Version.
     * 
     * @return String representing Updater Version.
     */
    String getVersion();
}
