/*
 * No button of the reminder dialog: it stores autoReminder as the string false in the SETTINGS
 * section, and onCreateView reads that back as a boolean so the preference dialog stops opening.
 * It then dismisses dialog 2 and clears the fragment's dialog field.
 */
package com.zenrivio.main;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenrivio.vsm.config.VsmConfig;

class ReminderDisableListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;
    final Activity activity;
    
    ReminderDisableListener(MainFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        VsmConfig.getInstance(this.activity)
        .putString(
                "SETTINGS",
                "autoReminder",
                Boolean.FALSE.toString());
        
        fragment.dismissDialog(2);
        fragment.dialog = null;
    }
}
