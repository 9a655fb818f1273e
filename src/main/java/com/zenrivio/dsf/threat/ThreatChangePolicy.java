package com.zenrivio.dsf.threat;

/**
 * How ThreatManager treats a new threat on a uri that already holds threats: keep all of them,
 * keep only the strongest, keep only the one reported last (if not weaker), or ignore the new one.
 */
public enum ThreatChangePolicy {
    KeepAll, KeepWeighted, KeepSingleWeighted, Ignore
}
