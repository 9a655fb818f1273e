/*
 * Takes a threat reported through onThreatRemoved out of the list on the UI thread. While paused
 * the views are left for onResume to refresh.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.Threat;

class RemoveThreatRunnable implements Runnable {
    final AbstractThreatListActivity owner;
    final Threat threat;
    
    RemoveThreatRunnable(AbstractThreatListActivity owner0, Threat t) {
        owner = owner0;
        threat = t;
    }
    
    @Override
    public void run() {
        owner.threats.remove(this.threat);
        // Also dropped from the selection, so a later keep or delete run does not include it.
        owner.selectedThreats.remove(this.threat);
        if (!owner.paused) {
            if (owner.adapter != null) {
                owner.adapter.notifyDataSetChanged();
            }
            owner.initContentView();
            owner.updateButtons();
        }
    }
}
