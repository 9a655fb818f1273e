/*
 * Treats cancelling the scheduled-scan dialog as keeping the schedule enabled, then dismisses the
 * dialog. The fragment's prefHandler must be a ScheduledScanSettings, or the cast throws.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class ScheduledScanCancelListener implements DialogInterface.OnCancelListener {
    final ScheduledScanSettingsFragment fragment;

    ScheduledScanCancelListener(ScheduledScanSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((ScheduledScanSettings) this.fragment.prefHandler).setScheduleEnabled(true);
        this.fragment.dismissDialog(0);
    }
}
