/*
 * Returns the application package name reported by the supplied Android context.
 */
package com.zenrivio.utils;

import android.content.Context;

public class AppInfo {

	public static String getAppPackage(Context context) {
		return context.getPackageName();
	}
}
