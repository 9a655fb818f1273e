/*
 * Handles a scheduled-time broadcast by rescheduling the named action with ScheduleManager and
 * then rebroadcasting that action within this app's own package.
 */
package com.zenrivio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.LoggerHolder;

/**
 * Receiver for schedule on time events.
 */
public class ScheduleReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LoggerHolder.verbose("Schedule", "Schedule on time event received");
		String action = intent.getAction();
		LoggerHolder.verbose("Schedule", "action is " + action);
		if(action.equals(ScheduleManager.ontimeActionPrefix)) {
			String scheduleAction = intent.getExtras().getString(ScheduleManager.taskKeyExtra);
			LoggerHolder.verbose("Schedule", "scheduleAction is " + scheduleAction);
			if(ScheduleManager.getInstance(context).hasAction(scheduleAction)) {
				// Rescheduling happens before the broadcast, and only for actions ScheduleManager
				// still has. sIntent is limited to this package, so only its own receivers get it.
				ScheduleManager.getInstance(context).rescheduleAction(scheduleAction);
				Intent sIntent  = new Intent(scheduleAction);
				sIntent.setPackage(context.getPackageName());
				context.sendBroadcast(sIntent);
			}
		}
	}

}
