/*
 * Filters scan tasks down to those created for one specific request object.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.vsm.sdk.ScanFilter;
import com.zenrivio.vsm.sdk.ScanRequest;
import com.zenrivio.vsm.sdk.ScanTask;

class ScanResultMatcher implements ScanFilter
{
    final InsertOasScanner owner;
    final ScanRequest target;
    
    ScanResultMatcher(InsertOasScanner owner, ScanRequest target)
    {
        this.owner = owner;
        this.target = target;
    }
    
    @Override
    public boolean matches(ScanTask task, boolean bCompleted)
    {
        // Compares by reference, so a distinct ScanRequest with the same settings does not match.
        if (target == task.getRequest())
            return true;
            
        return false;
    }
}
