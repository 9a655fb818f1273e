/*
 * Chooses the action bar plug-in for each activity. ActionBarHost activities get none, Honeycomb
 * and later get the native ActionBar plug-in, and older releases get the custom-title plug-in.
 */
package com.zenrivio.actionbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.zenrivio.app.ActivityPlugin;
import com.zenrivio.app.ActivityPluginProvider;

public class ActionBarActivityPluginFactory implements ActivityPluginProvider {

    /**
     * Both arguments are ignored.
     */
    public ActionBarActivityPluginFactory(Context context, AttributeSet attrs) {

    }

    @Override
    public ActivityPlugin createActivityPlugin(Activity activity) {
        if (activity instanceof ActionBarHost) {
            // Do not provide ActionBar to activities which implement ActionBarHost
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new ActionBarHoneycombPlugin();
        }

        return new ActionBarDonutPlugin();
    }

}
