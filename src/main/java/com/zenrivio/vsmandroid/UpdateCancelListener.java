/*
 * Cancel button handler. With an update task running, it cancels the task, disables the button and
 * shows the Canceling status; with none, it calls finishUpdate.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.UpdateTask;

class UpdateCancelListener implements View.OnClickListener {
    final UpdateProgress owner;

    UpdateCancelListener(UpdateProgress parent) {
        owner = parent;
    }

    @Override
    public void onClick(View view) {
        UpdateTask updateTask = owner.updateManager.getCurrentTask();
        if(updateTask != null) {
            updateTask.cancel();
            // The button is disabled at once, matching the disabled button UpdateStatusRunnable
            // shows for Canceling.
            owner.actionButton.setEnabled(false);
            owner.status = McsUpdateMgr.Status.Canceling;
            owner.updateProgress(0);
        } else {
            owner.finishUpdate();
        }
    }
}
