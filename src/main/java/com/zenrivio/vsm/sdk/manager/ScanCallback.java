/*
 * Forwards DeviceScan events to the owning RealtimeScanMgrImpl. Object and threat events go
 * straight to its observer notifications, while completion is handed to BackgroundWorker as a
 * ScanFinishRunnable. The callback itself is the key under which the manager stored the scan's
 * request.
 */
package com.zenrivio.vsm.sdk.manager;

import android.content.Context;

import com.zenrivio.dsf.scan.core.DeviceScan;
import com.zenrivio.dsf.scan.core.DeviceScanListener;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.concurrent.BackgroundWorker;

import java.util.List;

class ScanCallback implements DeviceScanListener {
    RealtimeScanMgrImpl mOwner = null;
    
    public ScanCallback (
            Context context,
            RealtimeScanMgrImpl owner)
    {
        mOwner = owner;
    }
    
    @Override
    public void onStarted() {
    }
    
    @Override
    public void onDone(DeviceScan.DoneState state, List<ScanResult> results) {
        BackgroundWorker.submit(new ScanFinishRunnable(this, results));
    }
    
    @Override
    public void onObjectScanned(ScanObj obj, int result) {
        mOwner.notifyScanClean(obj, result);
    }
    
    @Override
    public void onThreatFound(ScanResult result) {
        mOwner.notifyScanDetect(result);
    }
}
