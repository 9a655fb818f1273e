/*
 * Converts between the string codes used by the vsettings and vscan commands and the values kept
 * in VsmConfig. Intervals map "1" to 2, "2" to 3 and anything else to 1. formatInterval reverses
 * this and gives "0" for any other number, so "0" round-trips through 1. Each parse method calls
 * equals on its argument, so a null string throws NullPointerException.
 */
package com.zenrivio.vsm.mss.commands;

class SettingsConverter {

    public static int parseInterval(String s) {
        if (s.equals("1")) {
            return 2;
        } else if (s.equals("2")) {
            return 3;
        } else {
            return 1;
        }
    }

    public static String formatInterval(int interval) {
        switch (interval) {
            default:
                return "0";
            case 2:
                return "1";
            case 3:
                return "2";
        }
    }

    public static String formatBoolean(boolean b) {
        return b ? "1" : "0";
    }

    /**
     * Only "1" yields 1; any other code falls back to 0.
     */
    public static int parseScanAction(String s) {
        if (s.equals("1")) {
            return 1;
        } else {
            return 0;
        }
    }

    public static String formatScanAction(int action) {
        switch (action) {
            default:
                return "0";
            case 1:
                return "1";
        }
    }

    public static boolean parseBoolean(String s) {
        return s.equals("1");
    }
}
