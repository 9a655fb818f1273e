/*
 * Reloads the trusted list's data, then notifies its adapter so the rows redraw from it.
 */
package com.zenrivio.vsmandroid;

class TrustedListRefresher implements Runnable {
    final TrustedListView list;

    TrustedListRefresher(TrustedListView parent) {
        list = parent;
    }

    @Override
    public void run() {
        list.refreshList();
        list.adapter.notifyDataSetChanged();
    }
}
