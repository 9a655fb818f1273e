/*
 * Runs on a Handler after ScheduleReceiver postpones a scheduled scan, and moves the scan action's
 * alarm to the stored trigger time.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.debug.LoggerHolder;

class DelayedScanTask implements Runnable {
    final long delayMillis;
    final ScheduleReceiver receiver;

    DelayedScanTask(ScheduleReceiver receiver, long delayMillis) {
        this.receiver = receiver;
        // ScheduleReceiver passes the new trigger time, 2000 ms after the delay started.
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        LoggerHolder.verbose("ScheduleUtils", "Delay schedule scan!");
        // The interval is read back from the scheduler, so only the trigger time changes and the
        // repeat period stays as it was.
        this.receiver.owner.scheduler.updateAction(this.receiver.owner.scanAction, this.delayMillis, this.receiver.owner.scheduler.getInterval(this.receiver.owner.scanAction));
    }
}
