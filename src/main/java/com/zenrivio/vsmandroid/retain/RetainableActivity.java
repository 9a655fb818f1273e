/*
 * Runs the same retain handshake as RetainActivity, using ConfigRetainState and without request
 * tracking. onRetainCustomNonConfigurationInstance gets a new ConfigRetainState from
 * ensureMenuRebuildTask and marks it retained. The next instance's onCreate calls
 * rebuildOptionMenu2, which reads that object back and sets restored.
 */
package com.zenrivio.vsmandroid.retain;

import android.os.Bundle;

import com.zenrivio.actionbar.ActionBarHost;
import com.zenrivio.app.BaseActivity2;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.config.ConfigUtils;

/**
 * Activity that keeps a retain state across configuration changes.
 */
public class RetainableActivity extends BaseActivity2 implements ActionBarHost {

    // Protected
    protected ConfigRetainState ensureMenuRebuildTask(){
        // Always returns a new object with retained false; the caller sets the flag.
        final ConfigRetainState retainState = new ConfigRetainState(this);
        return retainState;
    }

    protected ConfigRetainState rebuildOptionMenu2() {
        // Null on a first start, or on a restore from saved state with no configuration-change
        // hand-over.
        ConfigRetainState retainState = (ConfigRetainState) getLastCustomNonConfigurationInstance();

        if (retainState != null && retainState.retained) {
            restored = true;
        }

        return retainState;
    }

    // Override (Activity)
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        LoggerHolder.verbose(getClass().getName(), ".onCreate()");

        rebuildOptionMenu2();

        if(savedInstanceState == null) {
            ConfigUtils.savePid(this);
        }
    }

    @Override
    public void onDestroy(){
        LoggerHolder.verbose(getClass().getName(), ".onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        this.retainRequested = true;
        final ConfigRetainState retain = ensureMenuRebuildTask();
        retain.retained = true;

        return retain;
    }

    private boolean restored = false;
    private boolean retainRequested = false;
}
