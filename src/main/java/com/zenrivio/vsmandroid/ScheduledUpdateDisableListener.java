/*
 * Turns the update schedule off on a dialog click, whatever button index arrives, then dismisses
 * the dialog. The fragment's prefHandler must be a ScheduledUpdateSettings.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class ScheduledUpdateDisableListener implements DialogInterface.OnClickListener {
    final ScheduledUpdateSettingsFragment fragment;

    ScheduledUpdateDisableListener(ScheduledUpdateSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ScheduledUpdateSettings) this.fragment.prefHandler).setScheduleEnabled(false);
        this.fragment.dismissDialog(0);
    }
}
