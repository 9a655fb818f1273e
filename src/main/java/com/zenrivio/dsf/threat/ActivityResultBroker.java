package com.zenrivio.dsf.threat;

import android.content.Intent;
import android.util.SparseArray;

import com.zenrivio.debug.LoggerHolder;

import java.lang.reflect.Method;

/**
 * Hands out request codes for startActivityForResult and routes each result back to the callback
 * registered under its code.
 */
public final class ActivityResultBroker {

	private static ActivityResultBroker instance = null;

    private final int minCode;
    private final int maxCode;
    private final SparseArray<ResultCallback> pendingCallbacks;
    private int requestCode;

    /**
     * Constructs an ActivityResultBroker and sets up an initial
     * seed for the request code.
     */
    private ActivityResultBroker() {
        // Codes cycle through 60001..63999, so 3999 launches can be pending before a code repeats.
        minCode = 60001;
        maxCode = 63999;
        pendingCallbacks = new SparseArray<ResultCallback>();
        requestCode = minCode;
    }

    public synchronized static ActivityResultBroker getInstance() {
    	if(instance == null)  instance = new ActivityResultBroker();
    	return instance;
    }

	private void advanceRequestCode() {
        // Wraps around: after 63999 the next code is 60001.
        requestCode = (requestCode == maxCode ? minCode : requestCode + 1);
	}
    
    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        ResultCallback callback;
        synchronized (this) {
            callback = pendingCallbacks.get(requestCode);
            if (callback != null) {
                pendingCallbacks.remove(requestCode);
            }
        }
        // Unknown codes are ignored. The callback is removed before it is called, so it fires at
        // most once.
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }
    
    /**
     * Simply calls startActivityForResult on the provided
     * host object.
     *
     * @param host A non-null <tt>Object</tt> that represents
     * the object which will make the call to startActivity.
     * @param intent An <tt>Intent</tt> value that represents
     * the intent to be used to start a child activity.
     * @param owner A <tt>ResultCallback</tt> value that will
     * be notified once the result is dispatched.
     * @exception An IllegalArgumentException is thrown if the
     * host cannot be invoked and the request dropped.
     */
    public synchronized void launchForResult(Object host, Intent intent, ResultCallback owner) {
        Method mthd = null;
        try{
            // Found by reflection, so any host with a public startActivityForResult(Intent, int)
            // works. If none exists, mthd stays null and the invoke below fails.
            mthd = host.getClass().getMethod("startActivityForResult", Intent.class, int.class);
        }catch(NoSuchMethodException e){
        	LoggerHolder.verbose("ActivityResultBroker", "startActivityForResult", e);
        }
        // Registered before the launch, so a result delivered during the call still finds its
        // callback.
        pendingCallbacks.put(requestCode, owner);
        try {
            mthd.invoke(host, intent, requestCode);
        } catch (Exception ex) {
        	LoggerHolder.verbose("ActivityResultBroker", "startActivityForResult", ex);
            pendingCallbacks.remove(requestCode);
            throw new IllegalArgumentException("Invalid host provided");
        }
        //Advance request code
        advanceRequestCode();
    }
}
