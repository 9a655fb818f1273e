/*
 * Decides, each time BootOasScanner starts, whether to schedule the delayed boot scan. It does so
 * only if the boot flag is set and uptime is under two minutes. It clears the flag first, so later
 * runs in the same boot schedule nothing.
 */
package com.zenrivio.vsmandroid;

import android.os.SystemClock;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.sdk.receiver.BootupBroadcastReceiver;

import java.util.Timer;
import java.util.TimerTask;

class BootScanDelayTask implements Runnable {
    final BootOasScanner owner;
    
    BootScanDelayTask(BootOasScanner owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        boolean onbootScanFlag = BootupBroadcastReceiver.isBootFlagSet();
        LoggerHolder.verbose("OasOnBootScan", "onbootScanFlag: " + onbootScanFlag + " " + SystemClock.elapsedRealtime());
        
        // 2*60*1000 is 120000 ms of elapsedRealtime. Example: a run at 45000 ms uptime schedules
        // the scan for about 165000 ms.
        if (onbootScanFlag && SystemClock.elapsedRealtime() < (2*60*1000)) {
            BootupBroadcastReceiver.clearBootFlag();
            final Timer timer = new Timer();
            final TimerTask scanTask = new BootScanTimerTask(this);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        scanTask.run();
                    } finally {
                        // Cancelling in finally ends the one-shot Timer thread even if the scan
                        // throws.
                        timer.cancel();
                    }
                }
            }, 2*60*1000);
        }
    }
}
