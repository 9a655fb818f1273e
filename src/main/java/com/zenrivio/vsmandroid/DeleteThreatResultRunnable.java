/*
 * Runs on the UI thread with a delete outcome. Success closes the AlertDetails screen; failure
 * keeps it open and shows a short toast.
 */
package com.zenrivio.vsmandroid;

import android.widget.Toast;

import com.zenrivio.app.ToastUtils;
import com.zenrivio.res.StringIds;

class DeleteThreatResultRunnable implements Runnable {

    final DeleteThreatCallback callback;
    final boolean result;

    DeleteThreatResultRunnable(final DeleteThreatCallback cb, boolean r) {
        callback = cb;
        result = r;
    }

    @Override
    public void run() {
        if (result) {
            callback.clickListener.details.finish();
        } else {
            // The failure text is the fail-to-remove string resource formatted with the threat's
            // description.
            String msg = callback.clickListener.details.getResources().getString(
                    StringIds.vsm_str_fail_to_remove_threat, 
                    callback.clickListener.details.threat.getDescription());
            ToastUtils.makeText(callback.clickListener.details, msg, Toast.LENGTH_SHORT).show();
        }
    }

}
