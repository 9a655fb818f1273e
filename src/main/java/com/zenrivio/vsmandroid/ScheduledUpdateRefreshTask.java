/*
 * Reloads the update schedule preferences through the fragment's handler. It does nothing while
 * prefHandler is null, so running early is harmless.
 */
package com.zenrivio.vsmandroid;

class ScheduledUpdateRefreshTask implements Runnable {
    final ScheduledUpdateSettingsFragment fragment;

    ScheduledUpdateRefreshTask(ScheduledUpdateSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.prefHandler != null) {
            ((ScheduledUpdateSettings) this.fragment.prefHandler).refreshPreferences();
        }
    }
}
