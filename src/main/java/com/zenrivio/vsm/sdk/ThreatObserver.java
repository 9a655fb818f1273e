package com.zenrivio.vsm.sdk;

import com.zenrivio.dsf.scan.core.Threat;

import java.util.List;

/**
 * Hears threats added, removed and changed; registered through ThreatMgr.registerObserver.
 */
public abstract interface ThreatObserver {
	List<String> getObservedTypes();

	void onThreatAdded(Threat threat);

	void onThreatRemoved(Threat threat);

	void onThreatChanged(Threat oldThreat, Threat newThreat);
}
