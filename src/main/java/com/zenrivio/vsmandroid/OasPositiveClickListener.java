/*
 * Runs on the dialog's positive button. handleSwitchChange ignores true, so pressing it leaves the
 * OAS settings as they are and only dismisses the dialog numbered by oasState.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class OasPositiveClickListener implements DialogInterface.OnClickListener {
    final OASSettingsFragment fragment;

    OasPositiveClickListener(OASSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((OasPreferenceController) fragment.prefChangeHandler).handleSwitchChange(OASSettingsFragment.oasState, true);
        fragment.dismissDialog(OASSettingsFragment.oasState);
    }
}
