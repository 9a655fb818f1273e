/*
 * Application entry point that installs the debug logger and supplies the framework configuration
 * that registers this app's license control.
 */
package com.zenrivio.mdm.application;

import com.zenrivio.app.BaseApplication;
import com.zenrivio.debug.DebugLogger;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.ComponentProvider;

public class EMMApplication extends BaseApplication
{
    @Override
    protected ComponentProvider createFrameworkConfig()
    {
        return new LicenseServiceFramework(this, this);
    }

    @Override
    public void onCreate()
    {
        // The logger is installed before super.onCreate() so that any logging done during the base
        // class's startup already goes through it.
        LoggerHolder.setLogger( new DebugLogger(this) );
        super.onCreate();
    }
}
