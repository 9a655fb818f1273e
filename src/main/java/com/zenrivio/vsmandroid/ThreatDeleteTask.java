/*
 * Work item for the trusted list's pending uninstall. It asks the ThreatMgr service whether the
 * Delete action is excluded for the application URI of uninstallPkg. It then records a deleted or
 * delete-failed log entry under the app's label, and posts the result to the activity's UI thread
 * through DeleteResultRunnable.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.utils.LogRecords;
import com.zenrivio.vsm.infection.PackageUtils;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

class ThreatDeleteTask implements Runnable {
    final TrustedListDialogListener owner;

    ThreatDeleteTask(TrustedListDialogListener parent) {
        owner = parent;
    }

    @Override
    public void run() {
        LoggerHolder.verbose("TrustedListView", "procAction submit runnable.");
        ThreatMgr sm = (ThreatMgr) VirusScanMgr.getInstance(owner.trustedList.appContext).getService("sdk:ThreatMgr");
        // Without the service the task ends here, so neither a log record nor onUninstallDone
        // follows.
        if(null == sm) {
            LoggerHolder.verbose("TrustedListView", "get THREAT_MGR return null.");
            return;
        }
        String appName;
        appName = PackageUtils.getAppLabel(owner.trustedList.appContext, owner.trustedList.uninstallPkg);
        boolean bFoundInState = sm.isExcluded(ActionType.Delete.getName(),
                Threat.buildUri("application", owner.trustedList.uninstallPkg),
                owner.trustedList);
        // A package with no label gets no log record, but its result is still posted.
        if(null != appName) {
            LoggerHolder.verbose("TrustedListView", "getAppName: " + appName + " deleted: " + bFoundInState);
            if(bFoundInState) {
                LogRecords.logPackageDeleted(owner.trustedList.appContext, appName);
            } else {
                LogRecords.logPackageDeleteFailed(owner.trustedList.appContext, appName);
            }
        }
        Activity anchor = owner.trustedList.getActivity();
        // When getActivity returns null the result is dropped and onUninstallDone is not called.
        if(null != anchor) {
            anchor.runOnUiThread(new DeleteResultRunnable(this, bFoundInState));
        }
    }
}
