/*
 * On click, looks up the threat manager service and reports a Delete action for the threat shown
 * in AlertDetails. It passes a DeleteThreatCallback that carries the outcome back to this
 * listener's AlertDetails.
 */
package com.zenrivio.vsmandroid;

import android.view.View;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

class DeleteThreatClickListener implements View.OnClickListener {

    final AlertDetails details;

    DeleteThreatClickListener(final AlertDetails owner) {
        details = owner;
    }

    @Override
    public void onClick(View v) {
        ThreatMgr threatMgr = (ThreatMgr)VirusScanMgr.getInstance(
                details.getApplicationContext()).getService("sdk:ThreatMgr");
        // A new callback is built for each click, so each report gets its own handler tied to the
        // same AlertDetails.
        threatMgr.reportThreat(ActionType.Delete.getName(), 
                details.threat, details, 
                new DeleteThreatCallback(this, details.getApplicationContext(), details.threat));
    }

}
