/*
 * On any dialog button, hands the preference's current filterSetting to its change listener, then
 * dismisses the dialog whether the listener accepts the value or not.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class PreferenceDialogClickListener implements DialogInterface.OnClickListener {

    final CustomScanFilePreference preference;

    PreferenceDialogClickListener(final CustomScanFilePreference owner) {
        preference = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preference.callChangeListener(preference.filterSetting);
        dialog.dismiss();
    }

}
