/*
 * Opens the alert details for the tapped threat row, ignoring taps while the activity's
 * actionInProgress flag is set.
 */
package com.zenrivio.vsmandroid;

import android.view.View;
import android.widget.AdapterView;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;

class ThreatItemClickListener implements AdapterView.OnItemClickListener {
    final AbstractThreatListActivity owner;

    ThreatItemClickListener(AbstractThreatListActivity parent) {
        owner = parent;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
        LoggerHolder.verbose("ThreatListView", "onItemClick " + parent + ", view " + view + ", " + position
                + ", " + rowid);
        if (!owner.actionInProgress.get()) {
            // The item is cast to Threat, so the list's adapter must return Threat objects from
            // getItem, as ThreatListAdapter does.
            Threat threat = (Threat)parent.getItemAtPosition(position);
            AlertDetails.showFromActivity(owner, threat);
        }
    }
}
