package com.zenrivio.sustention;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenrivio.debug.LoggerHolder;

/**
 * Service which keeps running as long as there is a lock held
 * against the sustention manager.
 */
public class SustentionService extends Service {

 	/**
	 * Not supported, always return null.
	 * @param intent The intent which started the service.
	 * @return null
	 * @see {@link android.app.Service#onBind(android.content.Intent)}
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Called when the service is created.
	 * @see {@link android.app.Service#onCreate()}
	 */
	@Override
	public void onCreate() {
		SustentionManagerDelegate mgr = new SustentionManagerDelegate(this);
		// The service may start after the last lock is gone, for example from the restart alarm.
		// In that case it stops right away.
		if(mgr.isLockHeld()) {
			// The local copy makes the null check and the use see the same value of the volatile
			// field.
			Notification foregroundNotification2 = foregroundNotification;
			if(foregroundNotification2!=null)
				startForeground(notificationId, foregroundNotification2);
		}
		else {
			LoggerHolder.verbose(TAG, "Started, but no sustention locks are held.");
			stopSelf();
		}
	}

 	/**
	 * Called when the service is destroyed; schedules a restart while locks are still held.
	 * @see {@link android.app.Service#onDestroy()}
	 */
	@Override
	public void onDestroy() {
		SustentionManagerDelegate mgr = new SustentionManagerDelegate(this);
		// While locks are still held, a one-shot alarm starts the service again.
		if(mgr.isLockHeld()) {
			LoggerHolder.verbose(TAG, "Destroyed, but still holing sustention locks.");
			Intent intent = getServiceIntent(this);
			PendingIntent pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			try {
				AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
				// The trigger is an absolute elapsed-realtime value of 500 ms after boot. That
				// moment has already passed, so the alarm fires as soon as it can.
				alarm.set(AlarmManager.ELAPSED_REALTIME, 500L, pi);
			} catch(Exception err) {
				LoggerHolder.warn(TAG, "onDestroy()", err);
			}
		}
	}

 	/**
	 * Starts the sustention service.
	 * @param appCtx The application context.
	 */
	public static void start(Context appCtx) {
		try {
			// Start failures are only logged, so acquireLock still returns a lock.
			appCtx.startService(getServiceIntent(appCtx));
		} catch(Exception err) {
			LoggerHolder.warn(TAG, "start()", err);
		}
	}

 	/**
	 * Stops the sustention service.
	 * @param appCtx The application context.
	 */
	public static void stop(Context appCtx) {
		try {
			appCtx.stopService(getServiceIntent(appCtx));
		} catch(Exception err) {
			LoggerHolder.warn(TAG, "stop()", err);
		}
	}

	/**
	 * The intent is cached statically from the first context. Concurrent first calls may each
	 * build an equivalent intent.
	 */
	private static Intent getServiceIntent(Context appCtx) {
		if(null==cachedIntent)
			cachedIntent = new Intent(appCtx,SustentionService.class);
		return cachedIntent;
	}

	private static volatile Notification foregroundNotification = null;
	private static volatile int notificationId = 0;

	private static volatile Intent cachedIntent = null;

	private static final String TAG = "SustentionService";
}
