package com.zenrivio.activityplugins;

import android.app.Activity;
import android.os.Bundle;

import com.zenrivio.analytics.AnalyticsTracker;
import com.zenrivio.app.DefaultActivityDelegate;

/**
 * Forwards lifecycle callbacks to the AnalyticsTracker singleton. Screen tracking runs in
 * onResume, and onActivityPause runs in onStop.
 */
public class AnalyticsTrackingPlugin extends DefaultActivityDelegate {
    @Override
    public void onPostCreate(Activity activity, Bundle savedInstanceState) {
        AnalyticsTracker.getInstance().initialize(activity);
        
    }
    @Override
    public void onStop(Activity activity) {
        AnalyticsTracker.getInstance().onActivityPause(activity);
    }
    @Override
    public void onResume(Activity activity) {
        AnalyticsTracker.getInstance().trackScreen(activity);
    }
}
