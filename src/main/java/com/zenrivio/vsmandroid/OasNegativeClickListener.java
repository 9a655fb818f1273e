/*
 * Runs on the dialog's negative button. It passes false to handleSwitchChange, which turns the OAS
 * switch off and records the checked items, and then dismisses the dialog numbered by oasState.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class OasNegativeClickListener implements DialogInterface.OnClickListener {
    final OASSettingsFragment fragment;

    OasNegativeClickListener(OASSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((OasPreferenceController) fragment.prefChangeHandler).handleSwitchChange(OASSettingsFragment.oasState, false);
        fragment.dismissDialog(OASSettingsFragment.oasState);
    }
}
