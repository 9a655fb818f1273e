package com.zenrivio.vsm.util;

import com.zenrivio.dsf.scan.core.Threat;

/**
 * One-line text of a threat: its detection name and type, as in "EICAR (Virus)".
 */
public final class ThreatFormatter {
    private ThreatFormatter() {
    }

    public static String format(Threat threat) {
        return threat.getCategory() + " (" + threat.getType().getName() + ")";
    }
}
