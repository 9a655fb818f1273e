/*
 * Produces a device identifier string, plus helpers for hex output and model and SDK checks.
 * getDeviceId2 returns the IMEI held by StateManager, or calls readDeviceId when that is missing.
 * readDeviceId picks ANDROID_ID, the TelephonyManager id, or a chain of serial, filtered MAC
 * address and dummy value. SDK level, the TelephonyUtils feature check and the DisplayUtils screen
 * metrics decide which source is tried.
 */
package com.ixsarix.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.wsstorage.StateManager;

public class DeviceIdUtils {

    /**
     * Maps 0 to 15 onto uppercase hex digits; any other value, including negatives, yields '0'.
     */
    public static char toHexChar(int i) {
        switch (i) {
            case 0:
                return '0';
            case 1:
                return '1';
            case 2:
                return '2';
            case 3:
                return '3';
            case 4:
                return '4';
            case 5:
                return '5';
            case 6:
                return '6';
            case 7:
                return '7';
            case 8:
                return '8';
            case 9:
                return '9';
            case 10:
                return 'A';
            case 11:
                return 'B';
            case 12:
                return 'C';
            case 13:
                return 'D';
            case 14:
                return 'E';
            case 15:
                return 'F';
        }
        return '0';

    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Shares the class lock with readDeviceId, so the two never run at once. A stored value that
     * is null or shorter than two characters counts as missing, and the freshly read id is not
     * written back here.
     */
    public static synchronized String getDeviceId2(Context context) {
        String localIMEI = StateManager.getExistingInstance(context).getImei();
        if (localIMEI == null || localIMEI.length() < 2) {
            localIMEI = readDeviceId(context);
        }
        return localIMEI;
    }

    /**
     * Each input char becomes one hex digit: the char code plus the code of the key char at the
     * same position (the key repeats), taken mod 16. For example, "A" (65) with key "B" (66) gives
     * 131 % 16 = 3, so "3". An empty key makes counter % key.length() throw ArithmeticException.
     */
    public static String encodeWithKey(String input, String key, Context context) {
        // Return the encoded version of a string. Use a key specified in the
        // parameter
        final StringBuffer output = new StringBuffer(input.length());
        final char[] characters = input.toCharArray();
        int counter = 0;
        for (final char c : characters) {
            final int offset = key.charAt(counter % key.length());
            final char encodedCharacter = (char) ((c + offset) % 16);
            output.append(DeviceIdUtils.toHexChar(encodedCharacter));
            counter += 1;
        }
        return output.toString();
    }

    /**
     * Returns true for null, "unknown" in any case, the empty string or all zeros. "000" strips to
     * "" and is blank, while "0012" leaves "12" and is not.
     */
    private static boolean isBlankId(String id) {
        boolean isBlank = true;

        if (id == null || id.equalsIgnoreCase("unknown")) {
            return true;
        }

        while (id.length() > 0 && id.charAt(0) == '0') {
            id = id.substring(1);
        }

        if (id.length() != 0) {
            isBlank = false;
        }

        return isBlank;
    }

    static synchronized String readDeviceId(Context context) {
        String deviceId = null;

        // Try the Android ID first on large-screen devices
        if (DeviceIdUtils.isLargeScreen(context) && !hasNoTelephony(context)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            LoggerHolder.verbose("DeviceIdUtils", "USE_ANDROID_ID_AS_DEVICE_ID is false . Android ID found is " + deviceId);

            // This Android ID value is not usable as a device id
            if (deviceId != null && !deviceId.contains("9774d56d682e549c")) {
                return deviceId;
            }
        }

        // Below SDK 8 the device is treated as having telephony hardware
        boolean is_phone = true;
        // From SDK 8, a false hasNoTelephony sends the device down the non-telephony chain and
        // clears is_phone. A true result leaves it to the TelephonyManager query below.
        if (DeviceIdUtils.getSdkVersion(context) >= 8) {
            if (!hasNoTelephony(context)) {
                LoggerHolder.verbose("DeviceIdUtils", "SDK >= 8 No telephony hardware");
                deviceId = DeviceIdUtils.getNonTelephonyId(context);
                is_phone = false;
            } else {
                LoggerHolder.verbose("DeviceIdUtils", "SDK >= 8 Telephony hardware present");
            }
        }

        if (is_phone) {
            try {
                // Any exception here, such as a SecurityException from getDeviceId, is caught and
                // leaves deviceId null so the fallback below runs.
                TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                deviceId = telephonyManager.getDeviceId();

                boolean isEmul = DeviceIdUtils.isEmulator();
                if (isEmul) {
                    LoggerHolder.verbose("DeviceIdUtils", "Emulator detected. Setting device Id to null so that a dummy device id will get created.");
                    deviceId = null;
                }
                LoggerHolder.verbose("DeviceIdUtils", "Got IMEI - " + deviceId);
            } catch (Exception e) {
                LoggerHolder.error("DeviceIdUtils", "Exception in finding IMEI", e);
                deviceId = null;
            }
        }

        // Only the phone path can reach this point with null.
        if (deviceId == null && is_phone) {
            LoggerHolder.verbose("DeviceIdUtils", "Telephony hardware present but NULL imei returned. Try to get the non telephony device id");
            deviceId = getNonTelephonyId(context);
        }

        // Never null: each path ends with ANDROID_ID already checked for null, a non-null IMEI, or
        // getNonTelephonyId, whose last step is the non-null dummy value.
        return deviceId;
    }

    public static boolean isEmulator() {
        return (DeviceIdUtils.getModel().equalsIgnoreCase("sdk") || DeviceIdUtils.getModel().equalsIgnoreCase("google_sdk"));
    }

    /**
     * Parses the string field Build.VERSION.SDK and keeps 3 if parsing fails. Every SDK threshold
     * in this class goes through this method.
     */
    public static int getSdkVersion(Context context) {
        // Defaulting to SDK version 1.5
        int sdkInt = 3;

        try {
            String strSDKInt = Build.VERSION.SDK;
            sdkInt = Integer.parseInt(strSDKInt);
        } catch (Exception e) {
            LoggerHolder.error("DeviceIdUtils", "Error in parsing  " + Build.VERSION.SDK, e);
        }
        return sdkInt;
    }

    /**
     * True when the SDK is below 7 or TelephonyUtils reports telephony. A true result leads
     * readDeviceId to TelephonyManager, while a false one leads to ANDROID_ID or the non-telephony
     * chain.
     */
    public static boolean hasNoTelephony(Context context) {
        return (DeviceIdUtils.getSdkVersion(context) < 7 || TelephonyUtils.hasTelephony(context));
    }

    /**
     * Builds a device id from the serial number, the MAC address or a dummy value.
     */
    private static String getNonTelephonyId(Context context) {
        String deviceId;

        // The serial is read only from SDK 9; below that the chain starts at the MAC address.
        if (DeviceIdUtils.getSdkVersion(context) >= 9) {
            deviceId = SerialUtils.getSerial();
        } else {
            deviceId = null;
        }

        if (DeviceIdUtils.isBlankId(deviceId)) {
            LoggerHolder.verbose("DeviceIdUtils", "Test device or emulator detected");
            deviceId = null;
        }

        // If device id is blank, use the mac address
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = getFilteredMacAddress(context);
        }

        // If mac address is also null, build a dummy device id
        if (deviceId == null) {
            // Includes the current time in milliseconds, so each call gives a different dummy id.
            deviceId = "DMY" + Build.ID + System.currentTimeMillis();
        }

        LoggerHolder.verbose("DeviceIdUtils", "No telephony hardware. Using device Id - " + deviceId);
        return deviceId;
    }

    /**
     * Keeps only digits and a-f in either case, so "02:00:00:ab:CD:ef" becomes "020000abCDef". A
     * null MAC stays null.
     */
    private static String getFilteredMacAddress(Context context) {
        String deviceId = null;
        deviceId = getMacAddress2(context);
        LoggerHolder.verbose("DeviceIdUtils", "Got MAC address - " + deviceId);

        if (deviceId != null) {
            char c;
            StringBuffer sb = new StringBuffer(10);

            for (int i = 0; i < deviceId.length(); i++) {
                c = deviceId.charAt(i);

                if (Character.isDigit(c) ||
                        (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f')) {
                    sb.append(c);
                }
            }
            deviceId = sb.toString();

        }

        return deviceId;
    }

    /**
     * Any failure, such as a null WifiManager or null connection info, is logged and gives null.
     */
    private static String getMacAddress2(Context context) {
        String deviceId;
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            deviceId = wifiInf.getMacAddress();
        } catch (Exception e) {
            LoggerHolder.error("DeviceIdUtils", "Exception in finding IMEI", e);
            deviceId = null;
        }
        return deviceId;
    }

    /**
     * Returns true at once when hasNoTelephony is false. Otherwise it needs both a screen layout
     * size of 3 or more (large or extra large) and a diagonal above 4.5 inches.
     */
    private static boolean isLargeScreen(Context context) {
        Boolean isTablet = false;

        if (!DeviceIdUtils.hasNoTelephony(context.getApplicationContext())) {
            isTablet = true;
        }

        if (!isTablet) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

            // Both axes divide by densityDpi, so pixels become inches. For example, 1280x800 at
            // 160 dpi gives 8 by 5 inches and a diagonal of about 9.43.
            double x = DisplayUtils.getDensityDpi(dm);
            double y = DisplayUtils.getDensityDpi(dm);

            double x2 = dm.widthPixels / x;
            double y2 = dm.heightPixels / y;

            double screenDiagonal = Math.sqrt((x2 * x2) + (y2 * y2));
            int lLayout = DisplayUtils.getScreenLayoutSize(context);

            isTablet = (lLayout >= 3); // IS SCREEN LAYOUT LARGE OR MORE?
            if (isTablet) {
                if (screenDiagonal > 4.5) {
                    isTablet = true;
                } else {
                    isTablet = false;
                }
            }

            LoggerHolder.verbose("DeviceIdUtils", "Screen diagnol = " + screenDiagonal);
            LoggerHolder.verbose("DeviceIdUtils", "Using metric:");
            LoggerHolder.verbose("DeviceIdUtils", "widthPixels: " + dm.widthPixels + " heightPixels:" + dm.heightPixels);
            LoggerHolder.verbose("DeviceIdUtils", "x_dpi:" + x + " y_dpi" + y);
            LoggerHolder.verbose("DeviceIdUtils", "size:" + lLayout);
        }
        return (isTablet);
    }
}
