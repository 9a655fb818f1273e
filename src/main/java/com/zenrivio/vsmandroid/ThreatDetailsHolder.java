/*
 * State object built from RetainState for an AlertDetails; it keeps that activity and exposes a
 * public threat field.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.vsmandroid.retain.RetainState;

class ThreatDetailsHolder extends RetainState {
    
    public Threat threat;
    
    final AlertDetails details;

    public ThreatDetailsHolder(final AlertDetails activity) {
        super(activity);
        details = activity;
    }
    
}
