package com.zenrivio.cloudscan.mc20.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.Time;

import com.zenrivio.debug.LoggerHolder;

import java.util.Calendar;

/**
 * Keeps one repeating RTC_WAKEUP alarm that broadcasts the alarm action to a receiver registered
 * at runtime.
 */
public class AlarmScheduler {

    private Context context = null;
    private AlarmManager alarmManager = null;
    private ScheduleConfig schedule = null;
    private BroadcastReceiver receiver = null;

    public AlarmScheduler(Context context) {

        // The application context is held so the registered receiver and the alarm are not tied to
        // a caller Activity's lifetime.
        this.context = context.getApplicationContext();
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Returns the next wall-clock trigger in epoch milliseconds, never earlier than now; period is
     * the repeat length in milliseconds. A schedule period other than 1 or 2 returns 0.
     */
    private long computeTriggerTime(long period, ScheduleConfig schedule) {

        long nTriggerTime = 0;
        long nBaseTime = Calendar.getInstance().getTimeInMillis();

        Time time = new Time();
        time.set(nBaseTime);

        if (schedule.period == 1) { // daily

            int nTimeNow = time.hour * 3600 + time.minute * 60 + time.second;
            // Example: now 10:00:00 is 36000 s and timeOffset is 32400 s (09:00). That time has
            // passed, so the trigger is now + (32400 - 36000) * 1000 + 86400000 = now + 23 h. A
            // time exactly equal to now also moves to the next period.
            if (nTimeNow < schedule.timeOffset) { // the same day
                nTriggerTime = nBaseTime + (schedule.timeOffset - nTimeNow) * 1000L;
            } else { // the next day;
                nTriggerTime = nBaseTime +  (schedule.timeOffset - nTimeNow) * 1000L + period;
            }
        } else if (schedule.period == 2) { // weekly

            // Seconds since the start of the week, with Time.weekDay counting Sunday as 0;
            // schedule.weekDay must use the same numbering.
            int nTimeNow = (time.weekDay * 24 + time.hour) * 3600 + time.minute * 60 + time.second;
            long nTimeSchedue = schedule.weekDay * 24 * 3600 + schedule.timeOffset;
            if (nTimeNow < nTimeSchedue) {
                nTriggerTime = nBaseTime + (nTimeSchedue - nTimeNow) * 1000L;
            } else {
                nTriggerTime = nBaseTime + (nTimeSchedue - nTimeNow) * 1000L + period;
            }
        }

        logTrigger(nTriggerTime);

        return nTriggerTime;
    }

    private void registerReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenrivio.cloudscan.mc20.alarm");
        context.registerReceiver(receiver, filter);
    }

    private static void logTrigger(long triggerTime) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(triggerTime);

        LoggerHolder.verbose("Scheduler", "trigger year: " + cal.get(Calendar.YEAR));
        LoggerHolder.verbose("Scheduler", "trigger month: " + (cal.get(Calendar.MONTH) + 1));
        LoggerHolder.verbose("Scheduler", "trigger day: " + cal.get(Calendar.DATE));
        // Calendar.HOUR is the 12-hour field, so this logs 0-11 without AM/PM.
        LoggerHolder.verbose("Scheduler", "trigger hour: " + cal.get(Calendar.HOUR));
        LoggerHolder.verbose("Scheduler", "trigger minute: " + cal.get(Calendar.MINUTE));
        LoggerHolder.verbose("Scheduler", "trigger second: " + cal.get(Calendar.SECOND));
    }

    private void scheduleAlarm(ScheduleConfig schedule, Class<?> cls) {

        Intent intent = new Intent("com.zenrivio.cloudscan.mc20.alarm");
        intent.setPackage(context.getPackageName());
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with this action, package and
        // request code 0 before creating a new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (schedule.period == 1) {
            // repeat every day
            long triggerTime = computeTriggerTime(86400000L, schedule);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime,
                    86400000L, pendingIntent);
        } else if (schedule.period == 2) {
            // repeat every week
            long triggerTime = computeTriggerTime(604800000L, schedule);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime,
                    604800000L, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * receiver must be non-null. It is registered before the alarm is set so the first broadcast
     * already has a listener.
     */
    public void start(ScheduleConfig schedule, BroadcastReceiver receiver) {

        this.schedule = schedule;
        this.receiver = receiver;

        registerReceiver();
        scheduleAlarm(schedule, receiver.getClass());
    }
}
