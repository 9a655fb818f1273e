/*
 * Bundles an InfectedItem, the IPCSecurityLog2 from ThreatUtils.toThreatInfo and, for app items, a
 * reputation StatusCode parsed from the threat's rating extra. The no-argument constructor leaves
 * all three fields null.
 */
package com.zenrivio.scancontrol;

import android.content.Context;

import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.mdm.connmgr.InfectedItem;
import com.zenrivio.mdm.connmgr.IPCSecurityLog2;
import com.zenrivio.mdm.connmgr.StatusCode;

public class ThreatDetail implements EventItem {
    public InfectedItem infectedItem = null;
    public IPCSecurityLog2 threatInfo = null;
    public StatusCode reputation = null;

    public ThreatDetail() { }

    public ThreatDetail(Context context, Threat threat) {
        infectedItem = ThreatUtils.createInfectedItem(context, threat);
        threatInfo = ThreatUtils.toThreatInfo(threat);

        // A rating that is missing, not an integer, or zero leaves reputation null, and other item
        // types never get one.
        if (context != null && infectedItem != null) {
            // 2 marks an app (APK) item
            if (2 == infectedItem.getType()) {
                String rating = threat.getExtra("ThreatMeta.McRepRating");
                if (rating != null) {
                    try {
                        int ir = Integer.parseInt(rating);
                        if (0 != ir)
                            reputation = new StatusCode(ir);
                    } catch (NumberFormatException e) { }
                }
            }
        }
    }
}
