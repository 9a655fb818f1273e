package com.zenrivio.vsm.task;

import android.content.Context;

import com.zenrivio.vsm.sdk.RealtimeScanMgr;

/**
  * Generic worker class
  */
public abstract class BaseWorker {
    public Context appContext = null;
    protected boolean running = false;
    protected RealtimeScanMgr callback = null;

    /**
     * Constructor
     * @param context Application's context
     * @param callback Task management callback
     */
    public BaseWorker(Context context, RealtimeScanMgr callback){
        // Stores the application context, not the caller's, so a long-lived worker holds no
        // reference to a short-lived activity or service.
        this.appContext = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Get the worker's name
     * @return
     */
    public abstract String getName();

    public abstract void start();

    public abstract void finish();
};
