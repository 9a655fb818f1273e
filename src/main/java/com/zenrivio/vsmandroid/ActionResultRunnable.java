/*
 * Reports the result of an action on the UI thread for the screen reached through
 * owner.owner.threatList. On success it sets RESULT_CANCELED and finishes that screen. On failure
 * the screen stays open and a short toast shows the failure text with the description of that
 * screen's threat.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.widget.Toast;

import com.zenrivio.app.ToastUtils;
import com.zenrivio.res.StringIds;

class ActionResultRunnable implements Runnable {
    final UiThreadThreatListener owner;
    final boolean success;
    
    ActionResultRunnable(UiThreadThreatListener owner0, boolean s) {
        owner = owner0;
        success = s;
    }

    @Override
    public void run() {
        if (this.success) {
            owner.owner.threatList.setResult(Activity.RESULT_CANCELED);
            owner.owner.threatList.finish();
        } else {
            ToastUtils.makeText(owner.owner.threatList, owner.owner.threatList.getResources()
                    .getString(
                            StringIds.vsm_str_keep_infected_fail,
                            owner.owner.threatList.threat.getDescription()),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
