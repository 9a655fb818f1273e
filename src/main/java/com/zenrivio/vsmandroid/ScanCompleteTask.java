/*
 * Decides from the finished scan's result, its reason value and the request's scanner list whether
 * to warn the user, and in every case closes the progress activity held by the owning listener.
 */
package com.zenrivio.vsmandroid;

import android.widget.Toast;

import com.zenrivio.app.ToastUtils;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.impl.McsScanner;
import com.zenrivio.res.StringIds;

import java.util.Iterator;
import java.util.List;

/**
 * Once device scan is complete we may show the app scan exception toast, then close the progress screen
 */
class ScanCompleteTask implements Runnable
{
    final ScanProgressListener owner;
    
    final ScanResult2 result;
    
    final int reason;
    
    final List scanners;
    
    ScanCompleteTask(ScanProgressListener owner, List scanners, ScanResult2 result, int reason)
    {
        this.owner = owner;
        this.scanners = scanners;
        this.result = result;
        this.reason = reason;
    }
    
    public void run()
    {
        // Set when any scanner in the request is an McsScanner; the toast is only shown for such
        // requests.
        boolean mcsScannerFound = false;

        if (scanners != null)
        {
            Iterator iter = scanners.iterator();
            while (iter.hasNext())
            {
                Object h = iter.next();
                if (h instanceof McsScanner)
                {
                    mcsScannerFound = true;
                }
            }
        }

        // The toast needs a state of 0, progress above zero, a reason other than 4, APP content
        // and an MCS scanner; a null result goes straight to closing.
        if (result != null && (int) result.state == 0 && 0.0F < result.progress)
        {
            if (4 != reason)
            {
                if (result.contentType.equals(ContentType.APP.getName()))
                {
                    if (mcsScannerFound)
                    {
                    ToastUtils.makeText(owner.progress.getApplicationContext(),
                            owner.progress.getString(StringIds.vsm_str_app_scan_exception),
                            Toast.LENGTH_LONG).show();
                    }  
                }
            }

        }

        // Reached on every path, so the screen closes whether or not a toast was shown.
        owner.progress.finish();
    }
}
