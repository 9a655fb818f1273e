/*
 * Declares threat management calls: reputation and exclusion checks, quarantine and removal,
 * reporting threats and detections, adding records, lookups by name, threat state changes and
 * registration of ThreatObserver listeners.
 */
package com.zenrivio.vsm.sdk;

import com.zenrivio.cloudscan.sync.TrustReputation;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Threat;

import java.util.List;

public interface ThreatMgr {

	boolean isMalicious(TrustReputation arg0);

	boolean isSafe(TrustReputation arg0);

	boolean isExcluded(String arg0, String arg1, Object arg2);
	
	boolean isQuarantined(Threat arg0);

	boolean remove(Threat arg0);

	void reportThreat(String arg0, Threat arg1, Object arg2, ScanType arg3);

	void reportDetection(String arg0, String arg1, Object arg2, ScanType arg3);

	void addRecord(ThreatRecord arg0);
	
	int getThreatCount();
	
	Threat getThreat(String arg0);
	
	List<String> getThreatNames();
	
	List<Threat> getThreats(String arg0);
	
	boolean isIgnored(String arg0);
	
	boolean processEvent(String arg0, ScanResult arg1, Object arg2, boolean arg3);
	
	void setThreatState(String arg0, int arg1);
	
	/**
	 * Observers registered here are the ThreatObserver instances that get threat added, removed
	 * and changed callbacks.
	 */
	void registerObserver(ThreatObserver arg0);

	void unregisterObserver(ThreatObserver arg0);
}
