/*
 * Clickable link inside the preference dialog's message: a tap dismisses dialog 1, clears the
 * fragment's dialog field and starts the settings activity built by IntentUtils.
 */
package com.zenrivio.main;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenrivio.app.IntentUtils;

class PreferenceLinkSpan extends ClickableSpan {
    final MainFragment fragment;
    final Activity activity;
    
    PreferenceLinkSpan(MainFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View paramView) {
        fragment.dismissDialog(1);
        // Unlike Done, this path never opens the reminder dialog.
        fragment.dialog = null;

        Intent settings = IntentUtils.createActionIntent(activity,
                "mcafee.intent.action.settings.vsm");
        fragment.startActivity(settings);
    }
}
