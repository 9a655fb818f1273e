/*
 * Positive-button handler of the like prompt: records that the user likes the app, then opens the
 * rating screen.
 */
package com.ixsarix.rating;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenrivio.app.MainActivity;
import com.ixsarix.utils.WSAndroidIntents;

final class RatingClickListener implements DialogInterface.OnClickListener {
    final SharedPreferences.Editor editor;
    final MainActivity activity;

    RatingClickListener(SharedPreferences.Editor editor, MainActivity activity) {
        this.editor = editor;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // These flags make later showRatingDialog calls go straight to the rating screen without
        // asking again.
        editor.putBoolean("show_like_dialog", false);
        editor.putBoolean("user_liked_app", true);
        editor.commit();
        activity.startActivityForResult(WSAndroidIntents.APP_RATING
                .createIntent(activity), 9);
        dialog.dismiss();

    }
}
