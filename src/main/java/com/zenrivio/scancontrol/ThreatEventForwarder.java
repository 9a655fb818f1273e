/*
 * Forwards threat notifications to EventReportManager through the controller's context. An added
 * threat is reported with reportThreat, a removed one with reportInfected, and changes are
 * ignored.
 */
package com.zenrivio.scancontrol;

import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.vsm.sdk.ThreatObserver;

import java.util.List;

class ThreatEventForwarder implements ThreatObserver {

    /**
     * Used only for its context.
     */
    final SecurityScanControl scanControl;

    ThreatEventForwarder(SecurityScanControl securityScanControl) {
        this.scanControl = securityScanControl;
    }

    @Override
    public List<String> getObservedTypes() {
        return null;
    }

    @Override
    public void onThreatAdded(Threat threat) {
        EventReportManager.getInstance(scanControl.context).reportThreat(threat);
    }

    @Override
    public void onThreatRemoved(Threat threat) {
        EventReportManager.getInstance(scanControl.context).reportInfected(threat);
    }

    @Override
    public void onThreatChanged(Threat orig, Threat info) {
    }
}
