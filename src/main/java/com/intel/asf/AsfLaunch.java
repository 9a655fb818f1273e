/*
 * Publishes two intent action strings for launching a security client and a security manager, and
 * two permission strings in the same namespace. It also declares a static getLaunchIntent factory
 * that takes a Runnable and returns an Intent. The constructor and getLaunchIntent both throw a
 * RuntimeException, so only the four constants can be used.
 */
package com.intel.asf;

import android.content.Intent;

public class AsfLaunch {

    //
    // CONSTRUCTORS
    //

    public AsfLaunch() {
        throw new RuntimeException("stub");
    }

    //
    // CLASS METHODS
    //

    public static Intent getLaunchIntent(Runnable runnable) {
        throw new RuntimeException("stub");
    }

    //
    // CLASS VARIABLES
    //

    public static final String ACTION_LAUNCH_SECURITY_CLIENT = "com.intel.asf.intent.action.LAUNCH_SECURITY_CLIENT";
    public static final String ACTION_LAUNCH_SECURITY_MANAGER = "com.intel.asf.intent.action.LAUNCH_SECURITY_MANAGER";

    public static final String LAUNCH_SECURITY_CLIENT_PERMISSION = "com.intel.asf.permission.SECURITY_INTERFACE";
    public static final String LAUNCH_SECURITY_MANAGER_PERMISSION = "com.intel.asf.permission.LAUNCH_SECURITY_MANAGER";
}
