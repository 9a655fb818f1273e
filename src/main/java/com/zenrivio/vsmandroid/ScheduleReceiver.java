/*
 * Handles the alarm broadcasts for the two schedule actions. A scan broadcast starts a device scan
 * named DeviceScanSchedule. If the update schedule is on and an update is close or overdue, it
 * instead posts a DelayedScanTask that moves the scan alarm two seconds later. An update broadcast
 * starts an update from the configured URL. Null intents and other actions are ignored.
 */
package com.zenrivio.vsmandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.utils.NamedEntry;
import com.zenrivio.utils.ScanRequest;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.ScheduleSettings;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.ScanTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.util.Calendar;

class ScheduleReceiver extends BroadcastReceiver {
    final ScheduleUtils owner;

    ScheduleReceiver(ScheduleUtils owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        if (intent != null) {
            if (this.owner.scanAction != null && this.owner.scanAction.equals(intent.getAction())) {
                LoggerHolder.verbose("ScheduleUtils", "onTime event received. Action is " + this.owner.scanAction);
                // The scheduler is set by ScheduleUtils.start. Until then, the postpone check is
                // skipped and the scan goes ahead.
                if (this.owner.scheduler != null) {
                    ScheduleSettings osuSettings = VsmConfig.getInstance(this.owner.context).getOsuSettings();
                    if (osuSettings.switchOn) {
                        long lastScanTime = this.owner.scheduler.getLastRun(this.owner.scanAction);
                        long lastUpdateTime = this.owner.scheduler.getLastRun(this.owner.updateAction);
                        long nextUpdateTime = this.owner.scheduler.getTriggerTime(this.owner.updateAction);
                        long curTime = Calendar.getInstance().getTimeInMillis();
                        // delay the scan when an update runs close to it or is already due
                        if (((nextUpdateTime > lastScanTime && nextUpdateTime - lastScanTime < 1000) || ((lastUpdateTime > lastScanTime && lastUpdateTime - lastScanTime < 1000) || (lastUpdateTime < lastScanTime && lastScanTime - lastUpdateTime < 1000))) || nextUpdateTime <= curTime) {
                            // The Handler uses the looper of the thread running onReceive. The
                            // task gets curTime + 2000 as the new trigger time and runs after the
                            // same 2000 ms.
                            new Handler().postDelayed(new DelayedScanTask(this, curTime + 2000), 2000);
                            return;
                        }
                    }
                }
                ScanTask task = ScanRequests.getDeviceScanHandle(c);
                // A new scan is queued only when the current device scan is not already the
                // scheduled one; otherwise the broadcast just logs and returns.
                if (task == null || !(task.getRequest() instanceof ScanRequest) || !"DeviceScanSchedule".equals(((ScanRequest) task.getRequest()).scanName)) {
                    DeviceScanMgr scanmgr = (DeviceScanMgr) VirusScanMgr.getInstance(c).getService("sdk:DeviceScanMgr");
                    // Scans the filter matches, those named DeviceScanSchedule, are cancelled
                    // before the new one is queued with the on-demand options.
                    scanmgr.cancelScans(new DeviceScanFilter(this), false);
                    scanmgr.enqueueScan(ScanRequests.createScanRequest(c, "DeviceScanSchedule", VsmConfig.getInstance(c).getOnDemandOptions()), null);
                } else {
                    LoggerHolder.info("ScheduleUtils", "Schedule scan is running!");
                }
            } else if (this.owner.updateAction != null && this.owner.updateAction.equals(intent.getAction())) {
                LoggerHolder.verbose("ScheduleUtils", "onTime event received. Action is " + this.owner.updateAction);
                McsUpdateMgr updateMgr = (McsUpdateMgr) VirusScanMgr.getInstance(c).getService("sdk:McsUpdateMgr");
                // The update URL is read from the config on each broadcast, so changes take effect
                // at the next alarm.
                updateMgr.startUpdate(new NamedEntry("UpdateSchedule", 2, VsmConfig.getInstance(c).getUpdateUrl(), null), null);
            }
        }
    }
}
