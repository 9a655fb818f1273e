/*
 * Builds a record of device facts when constructed: the os field, the platform release, the
 * network operator code and name, and whether the current network type is CDMA. Each telephony
 * lookup catches any exception, logs it and returns null or false, so construction completes even
 * when the telephony service fails. Fields are added in a fixed order, and the operator code and
 * name are left out when null or empty.
 */
package com.zenrivio.instrumentation;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zenrivio.debug.LoggerHolder;

/**
 * Contain the system's information
 * (OS, OS version and network info).
 */
public class InstrumentationSystemInfo extends InstrumentationInfo {
    Context mContext;
    private static final long serialVersionUID = 5752539029838921967L;

    public InstrumentationSystemInfo( Context context ) {
        // Set before the lookups below, each of which reads mContext.
        mContext = context;
        addField( "os", "23" );
        addField( "os-version", Build.VERSION.RELEASE );
        String mcc_mnc = getNetworkOperator2();
        // A null or empty operator code is left out rather than sent as an empty attribute.
        if (mcc_mnc != null && mcc_mnc.length() != 0) {
            addField( "mcc_mnc", mcc_mnc );
        }

        // is_cdma is always present, as 1 or 0; a failed lookup counts as 0.
        if (isCdma()) {
            addField("is_cdma", "1");
        } else {
            addField("is_cdma", "0");
        }

        String telco = getNetworkOperatorName2();
        if (telco != null && telco.length() != 0) {
            addField("os_telco", telco);
        }
    }

    /**
     * Gets the ISO country code of the SIM provider.
     *
     * @param context The context
     * @return the ISO country code, or null on failure
     */
    public static String getSimCountry(final Context context) {
        // Static and independent of mContext; the constructor does not call it, and it returns
        // null if the lookup throws.
        String countryCode = null;
        try {
            final TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = manager.getSimCountryIso();
        } catch (final Exception ex) {
            LoggerHolder.error("Instrumentataion SystemInfo",
                    "Exception in finding getSimCountryIso", ex);
        }
        return countryCode;
    }

    /**
     * Returns the operator code reported by TelephonyManager, or null if the lookup throws.
     */
    String getNetworkOperator2() {
        String networkOperator = null;
        try {
            final TelephonyManager manager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            networkOperator = manager.getNetworkOperator();
            LoggerHolder.verbose("Instrumentataion SystemInfo", "networkOperator = " + networkOperator);
        } catch (final Exception ex) {
            LoggerHolder.error("Instrumentataion SystemInfo",
                    "Exception in finding getNetworkOperator", ex);
        }
        return networkOperator;
    }

    /**
     * Same pattern as getNetworkOperator2, for the operator name; null when the lookup throws.
     */
    String getNetworkOperatorName2() {
        String strTelco = null;
        try {
            final TelephonyManager manager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            strTelco = manager.getNetworkOperatorName();
            LoggerHolder.verbose("Instrumentataion SystemInfo", "strTelco = " + strTelco);
        } catch (final Exception ex) {
            LoggerHolder.error("Instrumentataion SystemInfo",
                    "Exception in finding getSimOperatorName", ex);
        }
        return strTelco;

    }

    boolean isCdma() {
        boolean isCdma = false;
        try {
            final TelephonyManager manager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Only NETWORK_TYPE_CDMA gives true; any other network type yields false.
            int networkType = manager.getNetworkType();
            isCdma = (networkType == TelephonyManager.NETWORK_TYPE_CDMA);
        } catch (final Exception ex) {
            LoggerHolder.error("Instrumentataion SystemInfo",
                    "Exception in finding getSimOperatorName", ex);
        }
        return isCdma;

    }
}
