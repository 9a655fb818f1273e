/*
 * Keeps named repeating alarms, each with a trigger time, an interval and a last run time, in an
 * in-memory list mirrored to shared preferences. The single instance loads saved entries when
 * created and registers a non-exported receiver for the alarm action. Alarms go through
 * AlarmManager with a broadcast PendingIntent that carries the action key as an extra. All list
 * access holds the lock, and each change is saved to preferences along with setting or cancelling
 * its alarm.
 */
package com.zenrivio.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenrivio.debug.LoggerHolder;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class ScheduleManager {
	private static ScheduleManager instance = null;
	private AlarmManager alarmManager = null;
	private Context appContext = null;
	private final Object lock = new Object();
	private final LinkedList<ScheduleAction> actions = new LinkedList<ScheduleAction>();
	
    static String ontimeActionPrefix = "com.zenrivio.utils.Schedule.alarm.schedule_ontime_";
    static String taskKeyExtra = "com.zenrivio.utils.Schedule.alarm.schedule_task_key_";
	
	private final ScheduleReceiver actionReceiver = new ScheduleReceiver();

	/**
	 * Loading only fills the list and sets no alarm, so saved entries are armed later through
	 * enableAction, addOrUpdateAction, updateAction or rescheduleAction.
	 */
	private ScheduleManager(Context context) {
		appContext = context.getApplicationContext();
		alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		this.loadActions();
	}
	
	/**
	 * Returns null when no instance exists yet and the context is null; the receiver is registered
	 * once, when the instance is first created.
	 */
	public synchronized static ScheduleManager getInstance(Context context) {
		if (instance==null&&context!=null) {
			instance = new ScheduleManager(context);
			instance.registerReceiver();
		}
		return instance;
	}
	
	private void savePreference(ScheduleAction e) {
		SharedPreferences.Editor e1 = appContext.getSharedPreferences("shcedule_shared_preference_name",
				Context.MODE_PRIVATE).edit();
		// The stored value format is trigger:interval:lastRun, for example "1000:3600000:0" for a
		// new entry with a one-hour interval.
		e1.putString(e.key, String.valueOf(e.triggerTime) + ":" + String.valueOf(e.interval)+ ":" + String.valueOf(e.lastRun));
		e1.commit();
	}
	
	private void removePreference(ScheduleAction e) {
		SharedPreferences.Editor e1 = appContext.getSharedPreferences("shcedule_shared_preference_name",
				Context.MODE_PRIVATE).edit();
		e1.remove(e.key);
		e1.commit();
	}
	
    @SuppressWarnings("unchecked")
	private void loadActions() {
    	
    	SharedPreferences sp = appContext.getSharedPreferences(
    			"shcedule_shared_preference_name",
    			Context.MODE_PRIVATE);
    	// One try covers the whole loop, so any parse or cast failure ends loading but keeps the
    	// entries already added; values with fewer than three fields are skipped.
    	try {
    		Map<String, String> map = (Map<String, String>) sp.getAll();
    		Set<String> keys = map.keySet();
    		String value2[];
    		synchronized (lock) {
	    		for(String key : keys) {
	    			value2 = TextUtils.split(map.get(key), ":");
	    			if(value2.length >= 3){
		    			this.actions.add(new ScheduleAction(key,
		    					Long.valueOf(value2[0]),
		    					Long.valueOf(value2[1]),
		    					Long.valueOf(value2[2])));
	    			}
	    		}
    		}			
    	}
    	catch(Exception e) {
    		LoggerHolder.verbose("Schedule", "initAllActions", e);
    	}		
	}

	private boolean setAlarm(ScheduleAction entry) {
		boolean alarmSet;
		PendingIntent sender;
        Intent alarmIntent = new Intent(ontimeActionPrefix);
        alarmIntent.setPackage(appContext.getPackageName());
        Bundle extra = new Bundle();
        extra.putString(taskKeyExtra, entry.key);
        alarmIntent.putExtras(extra);
        // The PendingIntent is identified by its request code, entry.hashCode(), together with the
        // intent's action and package. Extras take no part in that match, so separate actions stay
        // apart only through their hash codes, and FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent with the same identity.
        sender = PendingIntent.getBroadcast(appContext,
                entry.hashCode(), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		long CurrentTimeinMillis = Calendar.getInstance().getTimeInMillis();
		
		// A non-positive interval cancels any matching alarm and reports false; otherwise the
		// alarm wakes the device and repeats every interval milliseconds from triggerTime in wall
		// clock time.
		if (entry.interval <= 0) {
			String str = "\nInterval    : " +  entry.interval ;
			LoggerHolder.verbose("Schedule", str);
			alarmSet = false;
            //schedule canceled
			alarmManager.cancel(sender);
		}
		else {
			long timeTriggerInMillis = entry.triggerTime;
			String str =        "\nCurrentTime : " +  CurrentTimeinMillis +
					            "\nTriggerTime : " +  timeTriggerInMillis;
			LoggerHolder.verbose("Schedule", str);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    timeTriggerInMillis, entry.interval, sender);			
			alarmSet = true;
		}
		return alarmSet ;
	}

	private void registerReceiver() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ontimeActionPrefix);
		appContext.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}
	
	/**
	 * Builds the same intent and request code as setAlarm, so the cancel reaches the PendingIntent
	 * set there when this entry's hashCode matches.
	 */
	private void cancelAlarm(ScheduleAction entry) {
	    Intent alarmIntent = new Intent(ontimeActionPrefix);
        alarmIntent.setPackage(appContext.getPackageName());
		Bundle extra = new Bundle();
        extra.putString(taskKeyExtra, entry.key);
        alarmIntent.putExtras(extra);
		PendingIntent sender = PendingIntent.getBroadcast(appContext,
				entry.hashCode(), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.cancel(sender);
	}

	final boolean hasAction(String actionKey) {
		boolean exists = false;
		if (!TextUtils.isEmpty(actionKey)) {
			synchronized (this.lock) {
				for (int i = this.actions.size() - 1; (i >= 0); --i) {
					if (actionKey.equals(this.actions.get(i).key)) {
						exists = true;
						break;
					}
				}
			}
		}
		return exists;
	}

	/**
	 * Sets the alarm for an existing key, and returns false for an unknown key or a non-positive
	 * interval.
	 */
	public boolean enableAction(String actionKey) {
		boolean status = false;
		if (!TextUtils.isEmpty(actionKey)) {
			synchronized (this.lock) {
				ScheduleAction entry;
				Iterator<ScheduleAction> i = this.actions.iterator();
				while (i.hasNext()) {
					entry = i.next();
					if (actionKey.equals(entry.key)) {
						status = this.setAlarm(entry);
						break;
					}
				}
			}
		}
		return status;
	}

	/**
	 * Rejects an empty key or a non-positive interval. An existing entry keeps its lastRun and
	 * takes the new time and interval, while a new entry starts with lastRun 0. Returns true in
	 * both cases.
	 */
	public boolean addOrUpdateAction(String actionKey, long triggerTime,
			long interval) {
		boolean status = false;
		if (!TextUtils.isEmpty(actionKey) && (interval > 0)) {
			synchronized (this.lock) {
				for (int i = this.actions.size() - 1; i >= 0; i--) {
					if (actionKey.equals(this.actions.get(i).key)) {
						this.actions.get(i).triggerTime = triggerTime;
						this.actions.get(i).interval = interval;
						savePreference(this.actions.get(i));
						setAlarm(this.actions.get(i));
						return true;
					}
				}
				ScheduleAction entry = new ScheduleAction(actionKey, triggerTime,
						interval, 0);
				status = this.actions.add(entry);
				if (status) {
					savePreference(entry);
					setAlarm(entry);
				}
			}
		}
		return status;
	}
	
	/**
	 * This method does not check the key for emptiness. The alarm cancel and the preference
	 * removal run whether or not the list held the key, and the result reports only the list
	 * removal.
	 */
	public boolean removeAction(String actionKey) {
		ScheduleAction entry = new ScheduleAction(actionKey,
				0,
				0, 0);
		synchronized (this.lock) {
		    cancelAlarm(entry);
			boolean removed = this.actions.remove(entry);
			removePreference(entry);
			return removed;
		}
	}
	
	/**
	 * Works like the update branch of addOrUpdateAction but never adds, and returns false when the
	 * key is absent.
	 */
	public boolean updateAction(String actionKey, long triggerTime,
			long interval) {
		boolean status = false;
		if (!TextUtils.isEmpty(actionKey) && (interval > 0)) {
		    synchronized (this.lock) {
			    for (int i = this.actions.size() - 1; i >= 0; --i) {
				    if (actionKey.equals(this.actions.get(i).key)) {
					   this.actions.get(i).triggerTime = triggerTime;
					   this.actions.get(i).interval = interval;
					   savePreference(this.actions.get(i));
					   setAlarm(this.actions.get(i));
					   status = true;
					   break;
				    }
    			}
		    }
		}
		return status;
	}
	
	/**
	 * The getters return 0 when the key is empty or absent.
	 */
	public long getTriggerTime(String actionKey) {
		if (!TextUtils.isEmpty(actionKey)) {
			synchronized (this.lock) {
				for (int i = this.actions.size() - 1; i >= 0; i--) {
					if (actionKey.equals(this.actions.get(i).key)) {
						return this.actions.get(i).triggerTime;
					}
				}
			}
		}
		return 0;
	}
	 
	public long getInterval(String actionKey) {
		if (!TextUtils.isEmpty(actionKey)) {
			synchronized (this.lock) {
				for (int i = this.actions.size() - 1; i >= 0; i--) {
					if (actionKey.equals(this.actions.get(i).key)) {
						return this.actions.get(i).interval;
					}
				}
			}
		}
		return 0;
	}
	
	
	public long getLastRun(String actionKey) {
		if (!TextUtils.isEmpty(actionKey)) {
			synchronized (this.lock) {
				for (int i = this.actions.size() - 1; i >= 0; i--) {
					if (actionKey.equals(this.actions.get(i).key)) {
						return this.actions.get(i).lastRun; //return the last run time
					}
				}
			}
		}
		return 0;
	}
	 
	/**
	 * Marks the action as run now, then advances triggerTime by whole intervals until it lies
	 * after lastRun. The loop ends only for a positive interval, which addOrUpdateAction and
	 * updateAction require. For example, trigger 1000, interval 600 and now 2500 step through 1600
	 * and 2200 to 2800.
	 */
	void rescheduleAction(String actionKey) {
		if (!TextUtils.isEmpty(actionKey)) {
			synchronized (this.lock) {
				for (int i = this.actions.size() - 1; i >= 0; i--) {
					if (actionKey.equals(this.actions.get(i).key)) {
						long curTime = Calendar.getInstance().getTimeInMillis();
						this.actions.get(i).lastRun = curTime;
						while(this.actions.get(i).triggerTime <= this.actions.get(i).lastRun) {
							this.actions.get(i).triggerTime += this.actions.get(i).interval;
						}
						
						savePreference(this.actions.get(i));
						
						//check whether the interval from the scheduled time is enough, if yes, call setAlarm
						long delta = this.actions.get(i).lastRun + this.actions.get(i).interval - this.actions.get(i).triggerTime;
						// delta is how late this run came after its slot (triggerTime minus one
						// interval). In the example it is 2500 + 600 - 2800 = 300, so the
						// repeating alarm stays as it is.
						if (delta > 500) { //if very close, don't have to setAlarm again
							LoggerHolder.verbose("Schedule", "restart schedule : " + this.actions.get(i).key);
							setAlarm(this.actions.get(i));
						}
						break;
					}
				}
			}
		}
	}	
	
}
