/*
 * Runs on the background thread started by loadThreats. It gathers the threats for each name,
 * sorts them by recorded time and posts the list to the UI thread through
 * AddLoadedThreatsRunnable.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.Threat;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class LoadThreatsRunnable implements Runnable {
    final AbstractThreatListActivity owner;
    
    LoadThreatsRunnable(AbstractThreatListActivity owner0) {
        owner = owner0;
    }
    
    @Override
    public void run() {
        List<String> threatNames = owner.threatManager.getThreatNames();

        if (null == owner.filterNames) {
            applyFilter(threatNames);
        } else {
            applyFilter(owner.filterNames);
        }
    }
    
    private void applyFilter(List<String> names) {
        // With no names, loading ends with nothing added; updateLoadingState posts the refresh to
        // the UI thread.
        if (names == null) {
            this.owner.loading = false;
            this.owner.updateLoadingState();
        } else {
            List<Threat> newThreats = new LinkedList<Threat>();
            for (String name : names) {
                List<Threat> threats = owner.threatManager.getThreats(name);
                // Names with no threat list are skipped.
                if (threats != null) {
                    newThreats.addAll(threats);
                }
            }

            // ThreatTimeComparator orders by ThreatMeta.RecordedTime in ascending order, oldest
            // first. A missing or unparsable time counts as 0 and sorts first.
            Collections.sort(newThreats, new ThreatTimeComparator(this));

            showThreats(newThreats);
        }
    }
    
    private void showThreats(List<Threat> newThreats) {
        this.owner.runOnUiThread(new AddLoadedThreatsRunnable(this, newThreats));
    }
}
