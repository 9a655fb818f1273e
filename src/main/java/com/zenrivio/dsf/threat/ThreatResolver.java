/*
 * Maps a threat to a resolved threat and marks a uri pending with a timeout.
 */
package com.zenrivio.dsf.threat;

import com.zenrivio.dsf.scan.core.Threat;

public interface ThreatResolver {

	public Threat resolve(Threat threat);
	
	public void markPending(String uri, int timeout);
}
