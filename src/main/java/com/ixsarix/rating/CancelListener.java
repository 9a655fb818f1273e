package com.ixsarix.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenrivio.app.MainActivity;

/**
 * On cancel, the like question stays for the next prompt, remindLater counts a reminder or
 * disables the popup, and then the activity ends.
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    final SharedPreferences.Editor editor;
    final MainActivity activity;

    CancelListener(SharedPreferences.Editor editor, MainActivity activity) {
        this.editor = editor;
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        editor.putBoolean("show_like_dialog", true);
        editor.commit();
        // increase the popup counter and reset the launch count, or disable
        // the popup once the reminders are used up
        RateTheApp.remindLater(activity); 
        // Any exception from dismiss is swallowed so finishNow still runs.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
        activity.finishNow(true);
    }
}
