package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.os.Build;

import com.ixsarix.utils.CommonPhoneUtils;

/**
 * Device and network operator facts for the cloud request.
 */
class DeviceUtils {

    /**
     * The first three digits of the SIM operator, or "" when there is none.
     */
    static String getMcc(Context context) {
        String op = CommonPhoneUtils.getSimOperator2(context);
        return (op == null || op.length() < 3) ? "" : op.substring(0, 3);
    }

    static String getMnc(Context context) {
        String op = CommonPhoneUtils.getSimOperator2(context);
        return (op == null || op.length() <= 3) ? "" : op.substring(3);
    }

    static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    static String getModel() {
        return CommonPhoneUtils.getModel();
    }
}
