/*
 * Swaps a changed threat on the UI thread. The new threat goes to the end of the list, not into
 * the old one's position, and the views refresh only when not paused.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.Threat;

class ReplaceThreatRunnable implements Runnable {
    final AbstractThreatListActivity owner;
    final Threat oldThreat;
    final Threat newThreat;
    
    ReplaceThreatRunnable(AbstractThreatListActivity owner0, Threat o, Threat n) {
        owner = owner0;
        oldThreat = o;
        newThreat = n;
    }
    
    @Override
    public void run() {
        owner.threats.remove(oldThreat);
        owner.threats.add(newThreat);
        // remove returns true only if an equal entry was selected, so the new threat stays
        // selected only in that case and is re-added to the queue.
        if (owner.selectedThreats.remove(newThreat)) {
            owner.selectedThreats.add(newThreat);
        }
        if (!owner.paused) {
            if (owner.adapter != null) {
                owner.adapter.notifyDataSetChanged();
            }
            owner.initContentView();
            owner.updateButtons();
        }
    }
}
