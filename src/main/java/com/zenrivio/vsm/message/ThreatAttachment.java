package com.zenrivio.vsm.message;

import com.zenrivio.dsf.scan.core.Threat;

/**
 * The attachment an MMS attachment threat was found in.
 */
public final class ThreatAttachment {
    private ThreatAttachment() {
    }

    /** An attachment threat is described by the attachment's name. */
    public static String getAttachmentName(Threat threat) {
        return threat.getDescription();
    }
}
