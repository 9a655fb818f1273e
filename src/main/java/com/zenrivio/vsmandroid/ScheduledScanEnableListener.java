/*
 * Turns the scan schedule on on a dialog click, whatever button index arrives, then dismisses the
 * dialog. The fragment's prefHandler must be a ScheduledScanSettings.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class ScheduledScanEnableListener implements DialogInterface.OnClickListener {
    final ScheduledScanSettingsFragment fragment;

    ScheduledScanEnableListener(ScheduledScanSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ScheduledScanSettings) this.fragment.prefHandler).setScheduleEnabled(true);
        this.fragment.dismissDialog(0);
    }
}
