/*
 * Activity filter that accepts activities of the owner's class or a subclass, excluding the owner
 * instance itself.
 */
package com.zenrivio.activitystack;

import android.app.Activity;

public final class SameClassActivityFilter implements ActivityFilter {
    private final Activity owner;
    public SameClassActivityFilter(Activity owner){
        this.owner = owner;
    }
    @Override
    public boolean accept(Activity activity) {
        return (owner != activity && owner.getClass().isInstance(activity));
    }

}
