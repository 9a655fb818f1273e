/*
 * Clickable text span that closes prompt 1 on the owning VsmSummary, then starts the activity for
 * the settings action intent built from the summary's activity.
 */
package com.zenrivio.vsmandroid;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenrivio.app.IntentUtils;

class SettingsLinkSpan extends ClickableSpan {

    final VsmSummary summary;

    SettingsLinkSpan(VsmSummary owner) {
        super();
        summary = owner;
    }

    @Override
    public void onClick(View widget) {
        summary.closePrompt(1);
        Intent it = IntentUtils.createActionIntent(summary.getActivity(), "mcafee.intent.action.settings.vsm");
        summary.startActivity(it);
    }

}
