/*
 * Update filter passed to the cancel call: matches ignores the task and returns the watched flag,
 * so a task matches exactly when it is watched.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.vsm.sdk.UpdateFilter;
import com.zenrivio.vsm.sdk.UpdateTask;

class CancelUpdateCallback implements UpdateFilter {

    final CancelUpdateClickListener clickListener;

    CancelUpdateCallback(final CancelUpdateClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean matches(UpdateTask task, boolean watched) {
        return watched;
    }

}
