package com.zenrivio.vsm.sdk;

import com.zenrivio.dsf.threat.ThreatRepository;

/**
 * Adds no members to ThreatRepository; registered through ThreatMgr.registerObserver.
 */
public abstract interface ThreatObserver extends ThreatRepository {}
