/*
 * Clickable link placed over the tutorial text in the no-connection dialog. Tapping it dismisses
 * that dialog, starts the tutorial screen through the SHOW_TUTORIAL intent with TUTORIAL_CONTEXT
 * set to "TUTORIAL", and finishes the help activity.
 */
package com.zenrivio.help;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixsarix.utils.WSAndroidIntents;

class TutorialClickableSpan extends ClickableSpan
{
	final OnlineHelpActivity activity;
	
	TutorialClickableSpan(OnlineHelpActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
    public void onClick(View view) {
        activity.dialog.dismiss();
        Intent startIntent =
                        WSAndroidIntents.SHOW_TUTORIAL
                                        .createIntent(activity)
                                        .putExtra("TUTORIAL_CONTEXT",
                                                        "TUTORIAL");
        activity.startActivity(startIntent);
        activity.finish();
    }
}
