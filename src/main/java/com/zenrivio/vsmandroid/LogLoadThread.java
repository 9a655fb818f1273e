/*
 * Reads saved log entries on a background thread and hands them to the UI. Each cursor entry is
 * inserted into the fragment's shared logRecords under LogFragment.lock. Once the cursor is
 * exhausted, a LogUpdateRunnable is posted to the activity's UI thread.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;

import com.zenrivio.debug.DebugTrace;
import com.zenrivio.utils.LogCursor;
import com.zenrivio.utils.LogEntry;
import com.zenrivio.utils.LogRecords;

class LogLoadThread extends Thread  {
    final LogFragment fragment;
    private Activity activity = null;

    public LogLoadThread(LogFragment logFragment, Activity activity) {
        this.fragment = logFragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null) {
            long lStartTime = DebugTrace.startSectionTrace("LogFragment");
            LogCursor cursor = LogRecords.queryRecords(fragment.appContext);
            if (cursor != null) {
                LogEntry entry;
                while ((entry = cursor.next()) != null) {
                    // The lock is taken once per entry. A null list means the fragment has dropped
                    // it, so loading stops, but the cursor is still closed.
                    synchronized (LogFragment.lock) {
                        if (fragment.logRecords != null) {
                            // Inserting at index 0 reverses cursor order: entries read as A, B, C
                            // end up as C, B, A.
                            fragment.logRecords.add(0, entry);
                        } else {
                            break;
                        }
                    }
                }
                cursor.close();
                // The update is posted only if the list still exists; a null cursor skips both
                // loading and posting.
                synchronized (LogFragment.lock) {
                    if (fragment.logRecords != null && activity != null)
                    activity.runOnUiThread(new LogUpdateRunnable(this));
                }
            }
            DebugTrace.endSectionTrace("LogFragment", lStartTime);
        }
    }
}
