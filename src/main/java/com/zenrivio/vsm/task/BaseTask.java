package com.zenrivio.vsm.task;

import android.content.Context;

import com.zenrivio.vsm.sdk.RealtimeScanMgr;

/**
  * Generic task class
  */
public abstract class BaseTask {

    public Context appContext = null;
    public RealtimeScanMgr callback = null;
    public int type = 0;

    /**
     * Constructor
     * @param context Application's context
     * @param type Task type
     * @param callback Task management callback
     */
    public BaseTask(Context context, int type, RealtimeScanMgr callback){
        // Keeps the application context rather than the caller's, so a task held past an
        // activity's life does not pin that activity.
        this.appContext = context.getApplicationContext();
        this.type = type;
        this.callback = callback;
    }

    /**
     * Run the task
     */
    public abstract void run();

    /**
     * Stop the task
     */
    public abstract void stop();

    /**
     * Get the task's name
     * @return
     */
    public abstract String getName();
};
