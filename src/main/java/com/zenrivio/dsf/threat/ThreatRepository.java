/*
 * Lists uris that have threats and adds, removes or replaces a threat.
 */
package com.zenrivio.dsf.threat;

import com.zenrivio.dsf.scan.core.Threat;

import java.util.List;

public interface ThreatRepository {
		
	List<String> listUris();
	
	void add(Threat threat);
	
	void remove2(Threat threat);
	
	void update(Threat oldThreat, Threat newThreat);
}
