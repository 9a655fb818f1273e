/*
 * Gives each activity a new AnalyticsTrackingPlugin, which forwards its lifecycle to
 * AnalyticsTracker. An activity that implements the AnalyticsExcludedActivity marker gets null
 * instead, so its screen session is never tracked.
 */
package com.zenrivio.activityplugins;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.app.ActivityPluginProvider;
import com.zenrivio.app.ActivityPlugin;

public class AnalyticsTrackingPluginFactory implements ActivityPluginProvider {

    public AnalyticsTrackingPluginFactory(Context context, AttributeSet attrs){     
    }

    @Override
    public ActivityPlugin createActivityPlugin(Activity activity) { 
        ActivityPlugin plugin=null; 
        if(!(activity instanceof AnalyticsExcludedActivity)) {
            plugin=(ActivityPlugin)new AnalyticsTrackingPlugin();
        }
        return plugin;
    }   
}
