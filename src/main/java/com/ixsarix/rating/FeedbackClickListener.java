/*
 * Negative-button handler of the like prompt: records that the user did not like the app, then
 * opens the feedback screen.
 */
package com.ixsarix.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenrivio.app.MainActivity;
import com.ixsarix.utils.WSAndroidIntents;

final class FeedbackClickListener implements DialogInterface.OnClickListener {
    final SharedPreferences.Editor editor;
    final MainActivity activity;

    FeedbackClickListener(SharedPreferences.Editor editor, MainActivity activity) {
        this.editor = editor;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With both flags false, later showRatingDialog calls skip the question and open the
        // feedback screen directly.
        editor.putBoolean("show_like_dialog", false);
        editor.putBoolean("user_liked_app", false);
        editor.commit();
        activity.startActivityForResult(WSAndroidIntents.USER_FEEDBACK
                .createIntent(activity), 9);
        dialog.dismiss();
    }
}
