/*
 * Keeps the activity's selected-threat collection in step with a row checkbox, then refreshes the
 * action buttons.
 */
package com.zenrivio.vsmandroid;

import android.widget.CompoundButton;

import com.zenrivio.dsf.scan.core.Threat;

class ThreatCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ThreatListAdapter adapter;
    final ThreatViewHolder holder;

    ThreatCheckChangeListener(ThreatListAdapter owner, ThreatViewHolder hook) {
        adapter = owner;
        holder = hook;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The threat is resolved through holder.position when the event fires, because recycled
        // holders get their new position before the adapter sets the checkbox.
        Threat threat = adapter.owner.getThreatAt(holder.position);
        if (isChecked) {
            // The contains check stops a threat from being added twice.
            if (!adapter.owner.selectedThreats.contains(threat)) {
                adapter.owner.selectedThreats.add(threat);
            }
        } else {
            adapter.owner.selectedThreats.remove(threat);
        }
        adapter.owner.updateButtons();
    }
}
