/*
 * Listener registered through TrustedThreatMgr.addObserver, told by onChanged with no details.
 */
package com.zenrivio.vsm.sdk;

public abstract interface TrustedThreatObserver {
	public abstract void onChanged();
}
