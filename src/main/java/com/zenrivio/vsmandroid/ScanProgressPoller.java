/*
 * Polls the current device scan result, pushes it to the screen's controls when one is returned,
 * and schedules the refresh task again 200 ms later.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.utils.ScanRequests;

class ScanProgressPoller implements Runnable
{
    final ScanProgress progress;
    
    ScanProgressPoller(ScanProgress progress)
    {
        this.progress = progress;
    }
    
    public void run()
    {
        ScanResult2 result = ScanRequests.getDeviceScanner(progress);
        if(result != null) {
            progress.uiUpdater.update(result);
        }
        progress.handler.postDelayed(progress.refreshTask, 200);
    }
}
