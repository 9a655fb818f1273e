/*
 * Formats epoch-millisecond timestamps as text with the device locale and the user's date and time
 * settings.
 */
package com.ixsarix.utils;

import android.content.Context;

import java.util.Date;

public class DateUtils {
	public static String formatDate(final Context context,final long milliSeconds){
		return android.text.format.DateFormat.getDateFormat(context).format(new Date(milliSeconds));
	}
	/**
	 * Joins the date part and the getTimeFormat part, which follows the user's 12- or 24-hour
	 * setting, with one space; both come from the same milliseconds value.
	 */
	public static String formatDateTime(final Context context, final long milliSeconds){
		
		java.text.DateFormat format = android.text.format.DateFormat.getTimeFormat(context);
		return formatDate(context, milliSeconds)+" "+format.format(new Date(milliSeconds));
	}

}
