package com.zenrivio.activitystack;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zenrivio.app.ActivityPlugin;
import com.zenrivio.app.ActivityPluginProvider;
import com.zenrivio.app.DefaultActivityDelegate;

/**
 * Lifecycle hooks that keep ActivityStack's task lists and foreground counter updated. Declared
 * as an activity plugin in the framework XML; it keeps no state, so every activity shares it.
 */
public class ActivityStackCallbacks extends DefaultActivityDelegate implements ActivityPluginProvider {

    public ActivityStackCallbacks() {
    }

    public ActivityStackCallbacks(Context context, AttributeSet attrs) {
    }

    @Override
    public ActivityPlugin createActivityPlugin(Activity activity) {
        return this;
    }

    @Override
    public void onDestroy(Activity activity) {
        ActivityStack.getInstance(activity).removeActivity(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance(activity).pushActivity(activity);
    }

    @Override
    public void onStart(Activity activity) {
        // Counted on start and uncounted on stop.
        ActivityStack.getInstance(activity).activityStarted(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ActivityStack.getInstance(activity).activityStopped(activity);
    }

}
