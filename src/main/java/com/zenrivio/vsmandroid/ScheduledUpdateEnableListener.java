/*
 * Turns the update schedule on on a dialog click, whatever button index arrives, then dismisses
 * the dialog. The fragment's prefHandler must be a ScheduledUpdateSettings.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class ScheduledUpdateEnableListener implements DialogInterface.OnClickListener {
    final ScheduledUpdateSettingsFragment fragment;

    ScheduledUpdateEnableListener(ScheduledUpdateSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ScheduledUpdateSettings) this.fragment.prefHandler).setScheduleEnabled(true);
        this.fragment.dismissDialog(0);
    }
}
