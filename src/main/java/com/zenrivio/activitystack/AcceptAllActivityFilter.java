/*
 * Activity filter whose accept returns true for every activity.
 */
package com.zenrivio.activitystack;

import android.app.Activity;

final class AcceptAllActivityFilter implements ActivityFilter {

    @Override
    public boolean accept(Activity activity) {
        return true;
    }

}
