/*
 * Returns Build.SERIAL, the first non-telephony id source tried by DeviceIdUtils.
 */
package com.ixsarix.utils;

import android.os.Build;

public class SerialUtils{

	public static String getSerial() {
		return Build.SERIAL;
	}
}
