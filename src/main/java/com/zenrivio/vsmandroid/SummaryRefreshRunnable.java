/*
 * Refreshes the VsmSummary screen by recounting packages against the current activity and then
 * redrawing the views; it does nothing when there is no activity.
 */
package com.zenrivio.vsmandroid;

import android.support.v4.app.FragmentActivity;

class SummaryRefreshRunnable implements Runnable {

    final VsmSummary summary;

    SummaryRefreshRunnable(final VsmSummary owner) {
        summary = owner;
    }

    @Override
    public void run() {
        FragmentActivity activity = summary.getActivity();
        if (activity != null) {
            summary.updatePkgCount(activity);
            summary.refreshViews();
        }
    }

}
