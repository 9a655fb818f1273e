/*
 * On any change notification, updates the owning VsmSummary's active scan status, then posts its
 * refresh runnable to the UI thread. If the summary has no activity at that moment, the change is
 * ignored.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;

class SummaryContentObserver extends ContentObserver {
    
    final VsmSummary summary;

    SummaryContentObserver(final VsmSummary owner, final Handler handler) {
        super(handler);
        summary = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        Activity activity = summary.getActivity();
        if (activity != null) {
            summary.updateActiveScanStatus(activity);
            activity.runOnUiThread(summary.refreshRunnable);
        }
    }

}
