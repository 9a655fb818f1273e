package com.zenrivio.vsmandroid;

import android.app.AlarmManager;
import android.content.Context;
import android.content.IntentFilter;
import android.text.format.Time;

import com.zenrivio.utils.ScheduleManager;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.ScheduleSettings;
import com.zenrivio.vsm.config.VsmConfig;
import com.ixsarix.utils.StringUtils;

import java.util.Calendar;
import java.util.Random;

/**
 * Keeps the scheduled scan and update alarms in line with their settings; no alarm is set or
 * removed until start() has run.
 */
public class ScheduleUtils{
	
	
	String scanAction = null;
	String updateAction = null;
	Context context = null;
	ScheduleManager scheduler = null;
	
	private ScheduleReceiver receiver = new ScheduleReceiver(this);
	private ConfigChangeListener configListener = new ScheduleConfigListener(this);
	
	/**
	 * Constructor
	 * @param context : context whose application context is kept
	 */
	public ScheduleUtils(Context context){
		// A null context leaves both actions null, so start() returns false and the receiver
		// matches no intent.
		if(context != null){
			this.context = context.getApplicationContext();
			// The package-name prefix keeps these action strings distinct for each installed
			// package.
			this.scanAction = this.context.getPackageName() + ".com.zenrivio.vsmandroid.ScheduleUtils.ACTION_SCHEDULE_SCAN";
			this.updateAction = this.context.getPackageName() + ".com.zenrivio.vsmandroid.ScheduleUtils.ACTION_SCHEDULE_UPDATE";
		}
	}

    /**
     * To compute the next trigger time based on given settings 
     * @param interval : interval 
     * @param settings : switch, repeat and trigger time
     * @return next trigger time 
     */
    private long computeNextTriggerTime(long interval, ScheduleSettings settings){
    	// Returns 0 when settings.interval is neither 2 nor 3.
    	long nextTriggerTime = 0;
        long curTime = Calendar.getInstance().getTimeInMillis();
        Time calendar = new Time();
        calendar.set(curTime);
        if(settings.interval == 2){ // daily
        	// consider trigger time as seconds of one day
        	long curTimeofDay = calendar.hour*3600L + calendar.minute*60L + calendar.second;
        	// The comparison is strict, so a trigger equal to the current second moves to the next
        	// period.
        	if(curTimeofDay < settings.triggerTime){
        		nextTriggerTime = (settings.triggerTime - curTimeofDay)*1000L + curTime;
        	}else{
        		// Example: trigger 7200 (02:00) at 10:00:00 gives curTimeofDay 36000, so the
        		// result is now - 28,800,000 + 86,400,000 = now + 16 h, which is 02:00 tomorrow.
        		nextTriggerTime = (settings.triggerTime - curTimeofDay)*1000L + interval + curTime;
        	}
        }else if(settings.interval == 3){ // weekly
        	// consider trigger time as seconds of one week
        	long curTimeofWeek = (calendar.weekDay*24+calendar.hour)*3600L + calendar.minute*60L + calendar.second;
        	// triggerDate is 1-based: 1 lines up with Time.weekDay 0, which is Sunday.
        	long wkTriggerTime = (settings.triggerDate-1)*24*3600L + settings.triggerTime;
        	if(curTimeofWeek < wkTriggerTime){
        		nextTriggerTime = (wkTriggerTime - curTimeofWeek)*1000L + curTime;
        	}else{
        		nextTriggerTime = (wkTriggerTime - curTimeofWeek)*1000L + interval + curTime;
        	}
        }
		return nextTriggerTime;
    }

    /**
     * To get repeat interval according to the settings 
     * @param settings
     * @return repeat interval or 0 
     */
    private long getRepeatInterval(ScheduleSettings settings){
    	if(settings.interval == 2){ // daily
    		return AlarmManager.INTERVAL_DAY;
    	}else if(settings.interval == 3){ // weekly
    		return AlarmManager.INTERVAL_DAY * 7;
    	}
    	return 0;
    }

	/**
	 * This function can be used to keep randomness of the Update trigger time.
	 *  @param  Context
	 */
	public static void scheduleTriggerTimes(Context context) {
		if(context != null){
			// Both values are in seconds. nextInt throws IllegalArgumentException unless
			// dispersalRange is positive. With the defaults, trigger falls in [7200, 21598].
			int dispersalRange = getScanDispersalRange(context);
			int triggerBase = getUpdateTriggerTime(context);
			long curTime = java.util.Calendar.getInstance().getTimeInMillis();
			Random rand = new Random(curTime);
			int trigger = rand.nextInt(dispersalRange) + triggerBase;
			VsmConfig.getInstance(context).putString("SETTINGS","OsuTriggerTime", Integer.toString(trigger));
			// The scan trigger is always one hour after the update trigger.
			trigger += 3600;
			VsmConfig.getInstance(context).putString("SETTINGS","OssTriggerTime", Integer.toString(trigger));
		}
	}
	
	/**
	 * To update alarm according to the settings 
	 * @param settings
	 * @param action
	 */
	void scheduleAlarm(ScheduleSettings settings, String action){
		if(settings == null){
			return;
		}

        // If the schedule setting is enabled, schedule the action
        if(settings.switchOn){
			// Both calls read the same interval code, so any code other than 2 or 3 yields 0 for
			// both the interval and the trigger time.
			long interval = getRepeatInterval(settings);
			long triggerTime = computeNextTriggerTime(interval, settings);
			setAlarm(action, triggerTime, interval);
		}else{
			//cancel the scheduled action
			cancelAlarm(action);
		}
	}
	
	//To cancel an alarm
	private void cancelAlarm(String action){
		// scheduler stays null until start(), so an earlier call does nothing.
		if(scheduler != null){
			scheduler.removeAction(action);
		}
	}
	
	//To set a new or update to existing alarm
	private void setAlarm(String action, long triggerTime, long interval){
		// scheduler stays null until start(), so an earlier call sets no alarm.
		if(scheduler != null){
			scheduler.addOrUpdateAction(action, triggerTime, interval);
		}
	}
	
	/**
	 * This function can be used to get the configured update trigger time, two hours by default.
	 * @param Context
	 */
	private static int getUpdateTriggerTime(Context context) {
		String osuTriggerTime = VsmConfig.getInstance(context).getString("SETTINGS","OsuTriggerTime");
		int triggerTime = 2 * 60 * 60; //2 hours
		if(!StringUtils.isEmpty(osuTriggerTime))
		{
			// parseInt throws NumberFormatException if the stored value is not numeric.
			triggerTime = Integer.parseInt(osuTriggerTime);
		}
		return triggerTime;
	}

	/**
	 * This function can be used to get the dispersal range of the update trigger time.
	 * @param Context
	 */
	private static int getScanDispersalRange(Context context) {
		String osuRandom = VsmConfig.getInstance(context).getString("SETTINGS","OsuDispersalRange");
		// The default of 14399 lets nextInt return at most 14398 seconds, just under four hours.
		int scanRandomness = (4 * 60 * 60) - 1;
		if(!StringUtils.isEmpty(osuRandom))
		{
			scanRandomness = Integer.parseInt(osuRandom);
		}
		return scanRandomness;
	}

	/**
	 * Start scheduler by enabling schedule actions, 
	 * it also registers a receiver and add a config listener
	 */
	public boolean start(){
		if(context != null){
			// Get the scheduler
			scheduler = ScheduleManager.getInstance(context);

			// Register a receiver so that you know when we are called.
			IntentFilter filter = new IntentFilter();
			filter.addAction(scanAction);
			filter.addAction(updateAction);
			context.registerReceiver(receiver, filter);
			VsmConfig.getInstance(context).addListener(configListener);
			
			//enable both scan and update scheduler
			scheduler.enableAction(updateAction);
			scheduler.enableAction(scanAction);
			return true;
		}
		return false;
	}
}
