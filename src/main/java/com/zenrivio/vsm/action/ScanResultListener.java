/*
 * Receives the results of a verification scan once that scan finishes.
 */
package com.zenrivio.vsm.action;

import com.zenrivio.dsf.scan.core.ScanResult;

import java.util.List;

public interface ScanResultListener
{
    public abstract void onScanFinish(List<ScanResult> paramList);
}
