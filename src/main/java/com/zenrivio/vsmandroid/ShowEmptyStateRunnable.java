/*
 * Ends the loading display on the UI thread for any number of threats. It hides the loading view,
 * shows the banner and button bar, and rebuilds the banner text and the buttons from the current
 * threats.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

class ShowEmptyStateRunnable implements Runnable {
    final AbstractThreatListActivity owner;
    
    ShowEmptyStateRunnable(AbstractThreatListActivity owner0) {
        owner = owner0;
    }

    @Override
    public void run() {
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
        owner.loadingView.setVisibility(View.GONE);
        owner.infectionBanner.setVisibility(View.VISIBLE);
        owner.buttonBar.setVisibility(View.VISIBLE);
        owner.initContentView();
        owner.updateButtons();
    }
    
}
