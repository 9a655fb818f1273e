/*
 * Handles the uninstall confirmation dialog. Only the positive button submits ThreatDeleteTask to
 * BackgroundWorker; any other button, or cancelling, clears the pending uninstall position,
 * package and app.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

import com.zenrivio.concurrent.BackgroundWorker;

class TrustedListDialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    final TrustedListView trustedList;

    TrustedListDialogListener(TrustedListView parent) {
        trustedList = parent;
    }

    private void confirmDelete(boolean proceed) {
        if (proceed) {
            // The pending fields stay set here because ThreatDeleteTask reads uninstallPkg when it
            // runs.
            BackgroundWorker.submit(new ThreatDeleteTask(this));
        } else {
            trustedList.uninstallPos = -1;
            trustedList.uninstallPkg = null;
            trustedList.uninstallApp = "";
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        confirmDelete(false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        confirmDelete(DialogInterface.BUTTON_POSITIVE == which);
    }
}
