/*
 * Rebinds the OAS checkboxes through the controller when run; it does nothing while the fragment
 * has no preference handler.
 */
package com.zenrivio.vsmandroid;

class OasRefreshRunnable implements Runnable {
    final OASSettingsFragment fragment;

    OasRefreshRunnable(OASSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.prefChangeHandler != null) {
            ((OasPreferenceController) fragment.prefChangeHandler).refreshPreferences();
        }
    }
}
