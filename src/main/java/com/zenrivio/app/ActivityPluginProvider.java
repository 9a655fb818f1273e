package com.zenrivio.app;

import android.app.Activity;

import com.zenrivio.inflater.Inflatable;

/**
 * An inflatable activity plugin factory.
 */
public interface ActivityPluginProvider extends Inflatable {
    /**
     * Gets the plugin
     * 
     * @param activity
     *            the activity to which the plugin is tied.
     * @return An activity plugin
     */
    public ActivityPlugin createActivityPlugin(final Activity activity);
}
