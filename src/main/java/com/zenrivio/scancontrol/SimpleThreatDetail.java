/*
 * Wraps the InfectedItem that ThreatUtils.createInfectedItem builds from a threat; it is null for
 * unsupported schemes.
 */
package com.zenrivio.scancontrol;

import android.content.Context;

import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.mdm.connmgr.InfectedItem;

public class SimpleThreatDetail implements EventItem {
    public InfectedItem infectedItem = null;

    public SimpleThreatDetail(Context context, Threat threat) {
        infectedItem = ThreatUtils.createInfectedItem(context, threat);
    }
}
