/*
 * Runs on the UI thread after loading finishes. It attaches a fresh LogAdapter when there are
 * records, or shows the empty view when there are none, and then refreshes the options menu.
 */
package com.zenrivio.vsmandroid;

class LogUpdateRunnable implements Runnable {
    final LogLoadThread loadThread;

    LogUpdateRunnable(LogLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        // Does nothing if the fragment has already released its list view or its records.
        if ((loadThread.fragment.logListView != null) && (loadThread.fragment.logRecords != null)) {
            if (!loadThread.fragment.logRecords.isEmpty()) {
                LogAdapter adapter = new LogAdapter(loadThread.fragment);
                loadThread.fragment.logListView.setAdapter(adapter);
                loadThread.fragment.clearEmptyView();
            } else {
                loadThread.fragment.updateEmptyView();
            }
            // invalidateOptionsMenu is available only from API level 11, so older devices skip the
            // menu refresh.
            if (android.os.Build.VERSION.SDK_INT >= 11)
                if (loadThread.fragment.getActivity() != null)
                    loadThread.fragment.getActivity().invalidateOptionsMenu();
        }
    }
}
