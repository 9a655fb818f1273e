/*
 * Done button of the preference dialog: it dismisses dialog 1 and clears the fragment's dialog
 * field, then chains to the reminder dialog.
 */
package com.zenrivio.main;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenrivio.vsm.config.VsmConfig;

class PreferenceDoneListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;
    final Activity activity;
    
    PreferenceDoneListener(MainFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
        fragment.dismissDialog(1);
        fragment.dialog = null;

        boolean readonly = VsmConfig.getInstance(activity)
        .isSettingsReadonly();
        // Uses the same level and read-only tests as the first dialog, so level 0 or read-only
        // settings end the chain here.
        if (fragment.getAutoReminderState() != 0 && !readonly)
            fragment.showDialog(2);
    }
}
