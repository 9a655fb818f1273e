/*
 * Tracks whether an instance was recreated from a retained object after a configuration change,
 * and cancels result requests still open when it is destroyed.
 * onRetainCustomNonConfigurationInstance hands over a RetainState marked retained. The next
 * instance's onCreate reads it through ensureMenuRebuildTask and sets wasRetained, which
 * isRetainValid uses to reject saved-state restores without one. Request codes started off the
 * main thread stay in a synchronized set until their result arrives or onDestroy answers them.
 */
package com.zenrivio.vsmandroid.retain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zenrivio.app.BaseActivity2;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.threat.ActivityResultBroker;
import com.zenrivio.vsm.config.ConfigUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Activity that keeps a retain state across configuration changes and tracks
 * activity requests made from non-main threads.
 */
public class RetainActivity extends BaseActivity2 {

    @Override
    protected void onCustomActivityResult(int requestCode, int resultCode, Intent data) {
        super.onCustomActivityResult(requestCode, resultCode, data);
        LoggerHolder.verbose(getClass().getName(), ".onActivityResult " + requestCode +
                " " + resultCode);

        /* remember the request completion */
        this.pendingRequests.remove(requestCode);

        /* deliver the result to the requester */
        ActivityResultBroker.getInstance().dispatchResult(
                requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LoggerHolder.verbose(getClass().getName(), ".onCreate()");

        // Must run before checkAccess, because it is what sets wasRetained from the previous
        // instance's retained object.
        ensureMenuRebuildTask();

        // Only a fresh start, with no saved state, records the process id.
        if(savedInstanceState == null) {
            ConfigUtils.savePid(this);
        }
    }

    @Override
    protected void onDestroy() {

        LoggerHolder.verbose(getClass().getName(), ".onDestroy()");

                // Iterate over a copy, since handling the result removes the request
                final Set<Integer> pending;
                // A synchronized set must be locked by hand while it is copied, since copying
                // iterates it.
                synchronized (this.pendingRequests) {
                    pending = new HashSet<Integer>(this.pendingRequests);
                }
                for (Integer i : pending) {
                    LoggerHolder.warn(getClass().getName(),
                            "aborting pending activity: req=" + i);
                    // Each unanswered request is reported as canceled with no data, and
                    // then its child activity is closed.
                    onCustomActivityResult(i, Activity.RESULT_CANCELED, null);
                    finishActivity(i);
                }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        // Finishes the activity before the base low-memory handling runs.
        this.exit();
        super.onLowMemory();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        super.onRetainCustomNonConfigurationInstance();
        this.retainRequested = true;
        // The flag is set only on the object handed over, so a fresh RetainState still reads as
        // not retained.
        final RetainState retain = rebuildOptionMenu2();
        retain.retained = true;
        return retain;
    }

    /*
     * Adds the new request to the waiting list when made from a non-main thread.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        LoggerHolder.verbose(getClass().getName(), ".startActivityForResult "
                + requestCode);
        if (Looper.myLooper() != Looper.getMainLooper()) {
            /* keep activity request is being make from a non-main thread */
            this.pendingRequests.add(requestCode);
        }
    }

    /**
     * Calls finish and returns false when the app is forbidden or the saved-state restore is not
     * valid.
     */
    protected boolean checkAccess(final Bundle savedInstanceState) {
        boolean ret = !ConfigUtils.isAppForbidden(this) && isRetainValid(savedInstanceState);

        if (!ret) {
            finish();
        }

        return ret;
    }

    /**
     * Always passes without saved state. With saved state it fails if another instance is running
     * or if no retained object arrived, as after the process was killed.
     */
    protected boolean isRetainValid(final Bundle savedInstanceState) {
        boolean ret = true;
        if (savedInstanceState != null) {
            if (ConfigUtils.isOtherInstanceRunning(this)) {
                ret = false;
            } else if (!this.wasRetained) {
                ret = false;
            }
        }
        return ret;
    }

    protected RetainState ensureMenuRebuildTask() {
        final RetainState retainState = (RetainState) getLastCustomNonConfigurationInstance();
        if (retainState != null && retainState.retained) {
            this.wasRetained = true;
        }

        return retainState;
    }

    protected RetainState rebuildOptionMenu2() {
        return new RetainState(this);
    }

    public void exit() {
        finish();
    }

    /**
     * Returns the retained flag once and clears it, so a second call returns false.
     */
    protected boolean consumeRetained() {
        final boolean ret = this.wasRetained;
        this.wasRetained = false;
        return ret;
    }

    private final Set<Integer> pendingRequests =
            Collections.synchronizedSet(new HashSet<Integer>());
    private boolean wasRetained = false;
    private boolean retainRequested = false;
}
