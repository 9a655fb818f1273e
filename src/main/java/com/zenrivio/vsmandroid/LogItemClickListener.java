/*
 * Stores the tapped row's position in the fragment before asking it to show dialog 1, so the
 * dialog can read which record was chosen.
 */
package com.zenrivio.vsmandroid;

import android.view.View;
import android.widget.AdapterView;

class LogItemClickListener implements AdapterView.OnItemClickListener {
    final LogFragment fragment;

    LogItemClickListener(LogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        fragment.selectedRecordIndex = position;
        fragment.showDialog(1);
    }
}
