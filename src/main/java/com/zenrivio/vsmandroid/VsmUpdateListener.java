/*
 * Update manager observer that copies each task's status into VsmUpdate and schedules a refresh.
 * The refresh is immediate on start and progress, and 200 ms later on finish.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateTask;

class VsmUpdateListener implements UpdateMgrObserver {
    
    final VsmUpdate update;

    VsmUpdateListener(final VsmUpdate owner) {
        update = owner;
    }
    
    @Override
    public void onStart(UpdateTask task) {
        update.status = task.getStatus();
        update.scheduleRefresh(0);
    }

    @Override
    public void onFinish(UpdateTask task) {
        update.status = task.getStatus();
        // The finish time recorded here sets the window in which the progress runnable keeps
        // showing progress after the update ends.
        update.finishTime = System.currentTimeMillis();
        update.scheduleRefresh(200);
    }

    @Override
    public void onProgress(UpdateTask task) {
        update.status = task.getStatus();
        update.scheduleRefresh(0);
    }

}
