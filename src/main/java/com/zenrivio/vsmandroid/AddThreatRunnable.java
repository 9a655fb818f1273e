/*
 * Appends a threat reported through onThreatAdded, on the UI thread. While paused it only edits
 * the list and leaves the adapter, banner and buttons for onResume to refresh.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.Threat;

class AddThreatRunnable implements Runnable {
    final AbstractThreatListActivity owner;
    final Threat threat;
    
    AddThreatRunnable(AbstractThreatListActivity owner0, Threat t) {
        owner = owner0;
        threat = t;
    }
    
    @Override
    public void run() {
        owner.threats.add(this.threat);
        if (!owner.paused) {
            if (owner.adapter != null) {
                owner.adapter.notifyDataSetChanged();
            }
            owner.initContentView();
            owner.updateButtons();
        } 
    }
}
