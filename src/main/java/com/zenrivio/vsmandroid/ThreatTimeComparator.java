package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.Threat;

import java.util.Comparator;

/**
 * Raw Comparator: elements are cast to Threat, so the list may hold only threats.
 */
class ThreatTimeComparator implements Comparator {

    final LoadThreatsRunnable owner;
    
    ThreatTimeComparator(LoadThreatsRunnable owner0) {
        this.owner = owner0;
    }
    
    /**
     * compare the recorded time of two threats
     * @param threat1
     * @param threat2
     * @return negative, zero or positive as threat1 was recorded before, at or after threat2
     */
    public int compareRecordedTime(Threat threat1, Threat threat2) {
        long rt1 = 0;
        long rt2 = 0;
        // A missing or non-numeric recorded time counts as 0, so such threats sort before all
        // timed ones.
        try {
            rt1 = Long
                    .parseLong(threat1
                            .getExtra("ThreatMeta.RecordedTime"));

        } catch (Exception e) {
        }
        try {
            rt2 = Long
                    .parseLong(threat2
                            .getExtra("ThreatMeta.RecordedTime"));
        } catch (Exception e) {

        }

        // An explicit comparison instead of subtraction avoids long-to-int overflow.
        return (rt1 < rt2) ? -1 : ((rt1 > rt2) ? 1 : 0);
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareRecordedTime((Threat) arg0,
                (Threat) arg1);
    }
    
}
