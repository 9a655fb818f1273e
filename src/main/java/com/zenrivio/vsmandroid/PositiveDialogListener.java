package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

/**
 * Yes in the trust warning: asks ThreatMgr to trust the shown threat. The result comes back
 * through UiThreadThreatListener, which closes the details on success.
 */
class PositiveDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final AlertDetails threatList;

    PositiveDialogListener(AlertDetails owner) {
        activity = owner;
        threatList = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThreatMgr threatMgr = (ThreatMgr) VirusScanMgr.getInstance(
                activity.getApplicationContext()).getService("sdk:ThreatMgr");
        threatMgr.reportThreat(ActionType.Trust.getName(), threatList.threat, activity,
                new UiThreadThreatListener(this, activity.getApplicationContext(), threatList.threat));
    }
}
