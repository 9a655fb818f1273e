package com.zenrivio.vsm.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.vsm.graphics.IconUtils;

/**
 * What the threat screens show of a threat.
 */
public final class ThreatUtils {
    private ThreatUtils() {
    }

    /** The icon of an app threat's package; null for other threats, which keep the default. */
    public static Drawable getIcon(Context context, Threat threat) {
        if (ContentType.APP.getName().equals(threat.getScheme())) {
            return IconUtils.getAppIcon(context, threat.getName());
        }
        return null;
    }

    /** The name of the infected object (file path, message address or app label). */
    public static String getDisplayName(Threat threat) {
        return threat.getDescription();
    }

    public static String getTypeName(Threat threat) {
        return threat.getType().getName();
    }

    public static String getThreatDescription(Threat threat) {
        return ThreatFormatter.format(threat);
    }
}
