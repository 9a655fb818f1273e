/*
 * Handles the result of each reportThreat call made by ThreatActionHandler. On failure it picks an
 * error message for the action and shows it for the current threat. It then calls performAction
 * with the same action name to move on to the next selected threat.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.scan.core.Threat$Type;
import com.zenrivio.res.StringIds;

class ThreatActionCallback extends ThreatActionHandler2 {
    final AbstractThreatListActivity threatList;
    
    ThreatActionCallback(AbstractThreatListActivity owner) {
        threatList = owner;
    }
    
    @Override
    public void onFinished(String uri, boolean successful) {
        super.onFinished(uri, successful);
        int strId = 0;
        if (!successful) {
            // A failed Delete gets the remove message. A failed Trust gets keep_infected_fail for
            // Suspicious and PUP threats and keep_infected_invalid for any other type.
            if (uri.equals(ActionType.Delete.getName())) {
                strId = StringIds.vsm_str_fail_to_remove_threat;
            } else if (uri.equals(ActionType.Trust.getName())) {
                if (threatList.actionHandler.currentThreat.getType().equals(Threat$Type.Suspicious)
                        || threatList.actionHandler.currentThreat.getType().equals(Threat$Type.PUP)) {
                    strId = StringIds.vsm_str_keep_infected_fail;
                } else {
                    strId = StringIds.vsm_str_keep_infected_invalid;
                }
            }
        }
        
        // strId stays 0 on success or for other action names, so no toast is shown then.
        if (strId > 0) {
            threatList.showErrorToast(threatList.appContext, threatList.actionHandler.currentThreat, strId);
        }
        // Runs after failures too, so one failed threat does not stop the rest of the run.
        threatList.actionHandler.performAction(uri);
    }
}
