package com.zenrivio.app;

import android.app.Activity;

/**
 * The activity plugin factory. Creates an instance of the plugin for one
 * activity
 * 
 */
public interface ActivityPluginFactory {
    /**
     * Gets the plugin
     * 
     * @param activity
     *            the activity to which the plugin is tied.
     * @return An activity plugin
     */
    public ActivityPlugin createActivityPlugin(Activity activity);
}
