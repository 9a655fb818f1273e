/*
 * Treats cancelling the scheduled-update dialog as keeping the schedule enabled, then dismisses
 * the dialog. The fragment's prefHandler must be a ScheduledUpdateSettings, or the cast throws.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class ScheduledUpdateCancelListener implements DialogInterface.OnCancelListener {
    final ScheduledUpdateSettingsFragment fragment;

    ScheduledUpdateCancelListener(ScheduledUpdateSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((ScheduledUpdateSettings) this.fragment.prefHandler).setScheduleEnabled(true);
        this.fragment.dismissDialog(0);
    }
}
