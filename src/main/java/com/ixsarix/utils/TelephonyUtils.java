/*
 * Treats the device as having telephony when CommonPhoneUtils.getModel() is "sdk" or "google_sdk"
 * in any case. Otherwise the package manager must report the "android.hardware.telephony" feature.
 */
package com.ixsarix.utils;

import android.content.Context;

public class TelephonyUtils {
    protected static boolean hasTelephony(Context context) {
        // Treat the emulator as having telephony hardware
        if (CommonPhoneUtils.getModel().equalsIgnoreCase("sdk") || CommonPhoneUtils.getModel().equalsIgnoreCase("google_sdk")) {
            return true;
        }
        return TelephonyUtils.hasSystemFeature2(context, "android.hardware.telephony");
    }

    private static boolean hasSystemFeature2(Context context, String name) {
        return context.getPackageManager().hasSystemFeature(name);
    }
}
