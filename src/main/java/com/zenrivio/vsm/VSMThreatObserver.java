/*
 * Passes threat additions and removals to the global observer; changes between two threats are
 * ignored, and no observed types are supplied.
 */
package com.zenrivio.vsm;

import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.vsm.sdk.ThreatObserver;

import java.util.List;

class VSMThreatObserver implements ThreatObserver {
	VSMThreatObserver(VSMGlobalObserver own) {
		this.owner = own;
	}

	@Override
	public void onThreatAdded(Threat threat) {
		owner.onThreatAdded(threat);
	}

	@Override
	public void onThreatRemoved(Threat threat) {
		owner.onThreatRemoved(threat);
	}

	@Override
	public List<String> getObservedTypes() {
		return null;
	}

	@Override
	public void onThreatChanged(Threat threat1, Threat threat2) {
	}

	final VSMGlobalObserver owner;
}
