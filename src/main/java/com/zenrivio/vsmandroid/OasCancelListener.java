/*
 * Runs when the OAS dialog is cancelled. Because handleSwitchChange acts only on false, passing
 * true changes no settings, so the only effect is dismissing the dialog numbered by oasState.
 */
package com.zenrivio.vsmandroid;

import android.content.DialogInterface;

class OasCancelListener implements DialogInterface.OnCancelListener {
    final OASSettingsFragment fragment;

    OasCancelListener(OASSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ((OasPreferenceController) fragment.prefChangeHandler).handleSwitchChange(OASSettingsFragment.oasState, true);
        fragment.dismissDialog(OASSettingsFragment.oasState);
    }
}
