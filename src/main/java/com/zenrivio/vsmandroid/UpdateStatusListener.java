/*
 * Observer that copies each update task's status into the owner and asks it to redraw progress;
 * start and progress events pass 0, and finish passes 200.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateTask;

class UpdateStatusListener implements UpdateMgrObserver {
    final UpdateProgress owner;

    UpdateStatusListener(UpdateProgress parent) {
        owner = parent;
    }

    @Override
    public void onStart(UpdateTask task) {
        owner.status = task.getStatus();
        owner.updateProgress(0);
    }

    @Override
    public void onFinish(UpdateTask task) {
        owner.status = task.getStatus();
        owner.updateProgress(200);
    }

    @Override
    public void onProgress(UpdateTask task) {
        owner.status = task.getStatus();
        owner.updateProgress(0);
    }
}
