package com.zenrivio.activitystack;

import android.app.Activity;
import android.os.Bundle;

import com.zenrivio.app.DefaultActivityDelegate;

/**
 * Lifecycle hooks that keep ActivityStack's task lists and foreground counter updated.
 */
public class ActivityStackCallbacks extends DefaultActivityDelegate {

    public ActivityStackCallbacks() {
    }

    @Override
    public void onPreCreate(Activity activity) {
        // Runs before the push in onPostCreate, so the activity is listed at most once.
        ActivityStack.getInstance(activity).removeActivity(activity);
    }

    @Override
    public void onPostCreate(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance(activity).pushActivity(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ActivityStack.getInstance(activity).activityStopped(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // Counted on resume and uncounted on stop.
        ActivityStack.getInstance(activity).activityStarted(activity);
    }

}
