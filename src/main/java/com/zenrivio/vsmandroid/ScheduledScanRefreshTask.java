/*
 * Reloads the scan schedule preferences through the fragment's handler. It does nothing while
 * prefHandler is null, so running early is harmless.
 */
package com.zenrivio.vsmandroid;

class ScheduledScanRefreshTask implements Runnable {
    final ScheduledScanSettingsFragment fragment;

    ScheduledScanRefreshTask(ScheduledScanSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.prefHandler != null) {
            ((ScheduledScanSettings) this.fragment.prefHandler).refreshPreferences();
        }
    }
}
