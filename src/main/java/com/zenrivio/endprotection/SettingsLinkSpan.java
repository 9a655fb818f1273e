/*
 * Clickable span that forwards a click on the settings link text to the blocked screen's
 * ensureMenuRebuildTask.
 */
package com.zenrivio.endprotection;

import android.text.style.ClickableSpan;
import android.view.View;

class SettingsLinkSpan extends ClickableSpan {

    final AbsAppBlocked activity;

    SettingsLinkSpan(AbsAppBlocked activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View widget) {
        activity.ensureMenuRebuildTask();
    }
}
