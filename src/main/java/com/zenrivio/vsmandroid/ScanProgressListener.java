/*
 * Forwards device scan events to the progress screen's handler. Scan start posts the screen's
 * refresh task, and scan completion posts a ScanCompleteTask built from the task's result and its
 * request's scanners; the object, stop and threat callbacks do nothing.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.Scanner;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.ScanTask;

import java.util.List;

class ScanProgressListener implements DeviceScanObserver
{
    final ScanProgress progress;
    
    ScanProgressListener(ScanProgress progress)
    {
        this.progress = progress;
    }
    
	@Override
	public void onObject(ScanTask task, ScanObj scanObj, int threats)
	{
	}

	/**
	 * Posts the completion handling to the UI thread.
	 */
	@Override
	public void onDone(ScanTask task, int sessionId, List<ScanResult> listResult)
	{
        ScanResult2 result = task.getResult();
        List<Scanner> handlers = task.getRequest().scanners;
        // The session id is handed to ScanCompleteTask as its reason value.
        Runnable owner = new ScanCompleteTask(this, handlers, result, sessionId);
        progress.handler.post(owner);
	}
	
	@Override
	public void onStart(ScanTask task)
	{
	    progress.handler.post(progress.refreshTask);
	}
	
	@Override
	public void onStop(ScanTask task)
	{
	}
	
	@Override
	public void onThreat(ScanTask task, ScanResult obj)
	{
	}
}
