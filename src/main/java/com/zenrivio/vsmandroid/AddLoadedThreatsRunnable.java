/*
 * Runs on the UI thread with the sorted threats from LoadThreatsRunnable, appends them to the list
 * and ends the loading display.
 */
package com.zenrivio.vsmandroid;

import java.util.List;

class AddLoadedThreatsRunnable implements Runnable {
    final LoadThreatsRunnable owner;
    final List threats;
    
    AddLoadedThreatsRunnable(LoadThreatsRunnable owner0, List l) {
        owner = owner0;
        threats = l;
    }
    
    @Override
    public void run() {
        owner.owner.threats.addAll(threats);
        // loading must be false before updateLoadingState, or the loading view would stay shown.
        owner.owner.loading = false;
        owner.owner.updateLoadingState();
    }

}
