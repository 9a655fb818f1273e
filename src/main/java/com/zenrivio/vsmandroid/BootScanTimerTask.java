/*
 * TimerTask that runs its BootOasScanner's scanOnBoot, reached through the owning delay task.
 */
package com.zenrivio.vsmandroid;

import java.util.TimerTask;

class BootScanTimerTask extends TimerTask {
    final BootScanDelayTask owner;

    BootScanTimerTask(BootScanDelayTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.scanOnBoot();        
    }
}
