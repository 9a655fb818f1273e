/*
 * Predicate that ActivityStack.finishActivities uses to pick which tracked activities to finish.
 */
package com.zenrivio.activitystack;

import android.app.Activity;

public interface ActivityFilter {
    boolean accept(Activity activity);
}
