/*
 * Starts report sending through ReportSender only when the broadcast's action equals the alarm
 * action string; every other broadcast is only logged.
 */
package com.zenrivio.cloudscan.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.LoggerHolder;

public class ScheduleEventReceiver extends BroadcastReceiver {
    // Scheduled on Time Alarm Receiver
    @Override
    public void onReceive(Context context, Intent intent) {
        LoggerHolder.verbose("ScheduleEventReceiver", "Scheduled onTime event received");
        // Calling equals on the constant keeps a null action from throwing.
        if ("com.zenrivio.cloudscan.mc20.alarm".equals(intent.getAction())) {
            ReportSender.startSending(context);
        }
    }
}
