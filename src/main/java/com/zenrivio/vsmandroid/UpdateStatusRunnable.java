/*
 * Renders the owner's current update status. Each status picks a message, a button label, a
 * fractional progress and a button enabled state, and these are then written to the status text,
 * progress bar and action button together. The status is set by UpdateStatusListener and
 * UpdateCancelListener. Any status not listed here throws a RuntimeException.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

import com.zenrivio.res.StringIds;
import com.zenrivio.utils.UpdateStatusUtils;
import com.zenrivio.vsm.sdk.McsUpdateMgr;

class UpdateStatusRunnable implements Runnable {
    final UpdateProgress owner;

    UpdateStatusRunnable(UpdateProgress progressOwner) {
        owner = progressOwner;
    }

    @Override
    public void run() {
        String statusMessage;
        int buttonRes;
        float progress;
        boolean enabled;

        // Ready shares the connecting message but starts at 0 rather than 0.05.
        if(owner.status == McsUpdateMgr.Status.Ready) {
            statusMessage = owner.getString(StringIds.vsm_str_update_status_connecting);
            buttonRes = StringIds.vsm_str_menu_item_cancel;
            progress = 0.0f;
            enabled = true;
        } else if(owner.status == McsUpdateMgr.Status.Connecting) {
            statusMessage = owner.getString(StringIds.vsm_str_update_status_connecting);
            buttonRes = StringIds.vsm_str_menu_item_cancel;
            progress = 0.05f;
            enabled = true;
        } else if(owner.status == McsUpdateMgr.Status.Downloading) {
            statusMessage = owner.getString(StringIds.vsm_str_update_status_downloading);
            buttonRes = StringIds.vsm_str_menu_item_cancel;
            // A download value from 0 to 1 lands between 0.25 and 0.75; a value of 0.5 gives 0.25
            // + 0.25 = 0.5.
            progress = 0.25f + 0.5f * UpdateStatusUtils.getUpdateProgress(owner);
            enabled = true;
        } else if(owner.status == McsUpdateMgr.Status.Installing) {
            statusMessage = owner.getString(StringIds.vsm_str_update_status_installing);
            buttonRes = StringIds.vsm_str_menu_item_cancel;
            progress = 0.75f;
            // The button is disabled while installing or canceling, so the cancel handler cannot
            // be triggered again.
            enabled = false;
        } else if(owner.status == McsUpdateMgr.Status.Canceling) {
            statusMessage = owner.getString(StringIds.vsm_str_update_status_canceling);
            buttonRes = StringIds.vsm_str_menu_item_cancel;
            progress = 0.75f;
            enabled = false;
        } else if(owner.status == McsUpdateMgr.Status.Canceled) {
            statusMessage = owner.getString(StringIds.vsm_str_update_result_canceled);
            buttonRes = StringIds.vsm_str_menu_item_ok;
            // Final states hide the button bar and relabel the action button OK.
            owner.buttonBar.setVisibility(View.GONE);
            progress = 1.0f;
            enabled = true;
        } else if(owner.status == McsUpdateMgr.Status.Failed) {
            statusMessage = owner.getString(StringIds.vsm_str_update_result_failed);
            buttonRes = StringIds.vsm_str_menu_item_ok;
            owner.buttonBar.setVisibility(View.GONE);
            progress = 1.0f;
            enabled = true;
        } else if(owner.status == McsUpdateMgr.Status.Succeeded) {
            String pkg = owner.updateManager.getVersion();
            // A version equal to previousPackage shows the no-new-package message; otherwise the
            // new version is appended to the message.
            if(pkg.equals(owner.previousPackage)) {
                statusMessage = owner.getString(StringIds.vsm_str_update_result_no_new_package);
            } else {
                statusMessage = owner.getString(StringIds.vsm_str_update_result_new_package) + pkg;
            }
            buttonRes = StringIds.vsm_str_menu_item_ok;
            owner.buttonBar.setVisibility(View.GONE);
            progress = 1.0f;
            enabled = true;
        } else {
            throw new RuntimeException("I forgot to implement a state here :(");
        }
        owner.statusText.setText(statusMessage);
        // The fraction is scaled to the bar's maximum and truncated: 0.05 with a maximum of 100
        // gives 5, and with a maximum of 10 gives 0.
        owner.progressBar.setProgress((int)(progress * (float)(owner.progressBar.getMax())));
        owner.actionButton.setText(buttonRes);
        owner.actionButton.setEnabled(enabled);
    }
};
