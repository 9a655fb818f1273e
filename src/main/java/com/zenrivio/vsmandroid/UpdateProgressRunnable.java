/*
 * Recomputes VsmUpdate's in-progress flag from the update manager and redraws the views. Progress
 * stays visible for a short time after an update finishes.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;

class UpdateProgressRunnable implements Runnable {

    final VsmUpdate update;

    UpdateProgressRunnable(final VsmUpdate owner) {
        update = owner;
    }

    @Override
    public void run() {
        Context context = update.getActivity();
        // Returns without changing any state when there is no activity.
        if (context == null) {
            return;
        }
        
        if (update.updateMgr != null) {
            // Without an update manager, the previous inProgress value is kept.
            update.inProgress = (update.updateMgr.getCurrentTask() != null);
        }
        
        if (!update.inProgress) {
            LoggerHolder.verbose("VsmUpdate", "no more updates for progress");
            // Example: if the update finished 1500 ms ago, that is under 4000, so progress is
            // forced on and the progress runnable is posted again for 5000 ms later. When it runs
            // again, about 6500 ms have passed, so inProgress stays false.
            if ((System.currentTimeMillis() - update.finishTime) < 4000L) {
                // Add a delay to show the progress for another 5 seconds
                LoggerHolder.verbose("VsmUpdate", "show for another 5 seconds");
                update.inProgress = true;
                update.handler.postDelayed(update.progressRunnable, 5000L);
            }
        }
        
        update.refreshViews();
    }

}
