/*
 * Activity filter that accepts every activity except the owner, compared by identity.
 */
package com.zenrivio.activitystack;

import android.app.Activity;

public final class NotSameActivityFilter implements ActivityFilter {
    private final Activity owner;
    public NotSameActivityFilter(final Activity owner){
        this.owner = owner;
    }

    @Override
    public boolean accept(Activity activity) {
        return owner != activity;
    }

}
