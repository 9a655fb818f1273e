/*
 * Keeps a process-wide static click counter and schedules a one-shot wake-up alarm that broadcasts
 * the click-timer-over intent after a span read from StateManager. Counting and checking are
 * separate: callers increment the counter, and the code handling the broadcast can read it with
 * getClickCount and, from within this package, reset it.
 */
package com.ixsarix.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.wsstorage.StateManager;

public class DebugLoggingUtils {
	
	private static int clickCount = 0;
		
	public static int getClickCount() {
		return clickCount;
	}

	public static void scheduleClickCheck(Context context){
    	
    	// The stored span is in seconds; for example 30 becomes 30000 ms here, and the log below
    	// divides back to 30.
    	long waitTime = StateManager.getInstance(context).getClicksTimeSpan() * 1000L;// seconds to ms

    	long now = System.currentTimeMillis();
		long when = now + waitTime;

		PendingIntent pendingIntent;
		Intent newIntentBS;
		newIntentBS = WSAndroidIntents.DEBUG_LOGGING_CLICK_TIMER_OVER.
				createIntent(context);
		// Fixed request code 501 with FLAG_UPDATE_CURRENT makes each call reuse the same
		// PendingIntent, so a new alarm replaces the pending one instead of adding a second;
		// FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
		pendingIntent = PendingIntent.getBroadcast(context,
				501, 
				newIntentBS,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
        LoggerHolder.verbose("DebugLoggingUtils", "DL, check clicks count after = "+ waitTime / 1000 +" seconds");
        
        setAlarm (context, pendingIntent, when);

    }
	
	private static void setAlarm(Context context, PendingIntent pendingIntent, long when) {
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts in wall-clock time and wakes the device; on recent Android versions
		// set may deliver the alarm somewhat late.
		alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
    }
	
	public static void incrementClickCount() {
		clickCount++;
	}

	static void resetClickCount() {
		clickCount = 0;
	}
	
}
