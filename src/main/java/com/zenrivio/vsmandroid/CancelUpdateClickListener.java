/*
 * On click, asks the owning VsmUpdate's update manager to cancel matching updates, marks the
 * status Canceling, and schedules an immediate view refresh.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

import com.zenrivio.vsm.sdk.McsUpdateMgr;

class CancelUpdateClickListener implements View.OnClickListener {
    
    final VsmUpdate update;

    CancelUpdateClickListener(VsmUpdate owner) {
        update = owner;
    }

    @Override
    public void onClick(View v) {
        // With no update manager, the click does nothing and the status is left as it was.
        if (update.updateMgr != null) {
            update.updateMgr.cancelUpdate(new CancelUpdateCallback(this), true);
            update.status = McsUpdateMgr.Status.Canceling;
            update.scheduleRefresh(0);
        }
    }

}
