/*
 * Builds scan requests from on-demand options, and queries or cancels device scans held by the
 * service registered as "sdk:DeviceScanMgr". createScanRequest gathers scanners, content
 * enumerators and dispatchers into lists and wraps them in a ScanRequest whose full-scan flag
 * comes from isFullScanRequest. Each status helper looks up the same service and treats its
 * absence as no scan running.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.os.Environment;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanDispatcher;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.Scanner;
import com.zenrivio.dsf.scan.impl.CloudAppScanner;
import com.zenrivio.dsf.scan.impl.FileEnumerator;
import com.zenrivio.dsf.scan.impl.InstalledAppEnumerator;
import com.zenrivio.dsf.scan.impl.McsScanner;
import com.zenrivio.dsf.scan.impl.MediaFileEnumerator;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.vsm.action.AsfFileEnumerator;
import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.ScanTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.util.Collection;
import java.util.LinkedList;

@SuppressWarnings("deprecation")
public class ScanRequests {

	public static com.zenrivio.vsm.sdk.ScanRequest createScanRequest(Context context, String scanName, OnDemandOptions ondemandScanOptions) {
		// Returns null without building anything when the context or options are null or the name
		// is empty.
		if ((context == null) || (ondemandScanOptions==null)||(scanName==null)||(scanName.length()==0))
			return null;

		LinkedList<ScanDispatcher> dispatchers = new LinkedList<ScanDispatcher>();
		LinkedList<Scanner> scanners = new LinkedList<Scanner>();
		LinkedList<ContentEnumerator> files = new LinkedList<ContentEnumerator>();
		
		int mcsWeight = context.getResources().getInteger(IntegerIds.scanner_weight_mcs);
		int mcsPriority = context.getResources().getInteger(IntegerIds.scanner_priority_mcs);
		// The MCS scanner is always added, with its weight and priority read from integer
		// resources.
		scanners.add(new McsScanner(mcsWeight, mcsPriority));
		
		LoggerHolder.verbose("genScanRequest", "mScanMsg: " + ondemandScanOptions.messageScan);
		// The cloud scanner is skipped for the scan named "DeviceScanInitial" even when cloud
		// scanning is on, and only "DeviceScanManual" switches it to a full scan.
		if (ondemandScanOptions.cloudScan&&(!scanName.equals("DeviceScanInitial"))) {
			int cloudWeight = context.getResources().getInteger(IntegerIds.scanner_weight_cloud);
			int cloudPriority = context.getResources().getInteger(IntegerIds.scanner_priority_cloud);
			CloudAppScanner cloudAppScanner = new CloudAppScanner(
					context, cloudWeight, cloudPriority);
			if (scanName.equals("DeviceScanManual")) {
				cloudAppScanner.setFullScan(true);
			}
			scanners.add(cloudAppScanner);
		}

		LoggerHolder.verbose("genScanRequest", "mScanApp: " + ondemandScanOptions.packageScan);
		// Package scanning adds both the installed app enumerator and a TrustAppPolicy dispatcher.
		if (ondemandScanOptions.packageScan) {
			files.add(new InstalledAppEnumerator(context, false));
			dispatchers.add(new TrustAppPolicy(context));
		}
		
		// While the file manager is running, its enumerator replaces the path choice below, so
		// scanPathIndex is ignored.
		if (ConfigUtils.isFileManagerRunning(context)) {
		    LoggerHolder.verbose("genScanRequest", "Add ASF file enumerator.");
		    files.add(new AsfFileEnumerator(context));
		} else {
    		LoggerHolder.verbose("genScanRequest", "mScanFileIndex: " + ondemandScanOptions.scanPathIndex);
    		// Index 1 scans external storage, 2 media files, 3 the root directory and 4 the
    		// browsed path. Any other index adds no file enumerator, and failures in cases 1 and 2
    		// are logged and skipped.
    		switch(ondemandScanOptions.scanPathIndex) {
    			case 1: // SD card
    				try {
    					String dir = Environment.getExternalStorageDirectory().getCanonicalPath();
    					files.add(new com.zenrivio.dsf.scan.impl.FileEnumerator(context, dir));
    					LoggerHolder.verbose("genScanRequest", "Enumerator SDCARD dir: " + dir);
    				} catch (Exception e) {
    					LoggerHolder.verbose("genScanRequest", "Get dir for INDEX_SDCARD exception:  " + e.getMessage());
    				}
    				break;
    			case 3: // whole file system
    				files.add(new FileEnumerator(context, "/"));
    				break;
    			case 4: // browsed path
    				if (ondemandScanOptions.scanPathReal != null) {
    					files.add(new FileEnumerator(context, ondemandScanOptions.scanPathReal));
    					LoggerHolder.verbose("genScanRequest", "Enumerator BROWSE dir: " + ondemandScanOptions.scanPathReal);
    				}
    				break;
    			case 2: // media files
    			    try {
    			        files.add(new MediaFileEnumerator(context));
    			    } catch (Exception e) {
                        LoggerHolder.verbose("genScanRequest", "Get dir for INDEX_MEDIA exception:  " + e.getMessage());
                    }
    			    break;
    		}
		}

		LoggerHolder.verbose("genScanRequest", "mScanMsg: " + ondemandScanOptions.messageScan);
		if (ondemandScanOptions.messageScan) {
			files.add(new com.zenrivio.dsf.scan.impl.SmsMessageEnumerator(context));
			files.add(new com.zenrivio.dsf.scan.impl.MmsMessageEnumerator(context));
		}
		
		return new ScanRequest(scanName, dispatchers, scanners, files, isFullScanRequest(ondemandScanOptions));
	}

	public static boolean isDeviceScanRunning(Context ctx) {
		DeviceScanMgr deviceScanMgr = (DeviceScanMgr) VirusScanMgr.getInstance(ctx)
				.getService("sdk:DeviceScanMgr");
		if (deviceScanMgr != null) {
			return !deviceScanMgr.isIdle();
		} else {
			return false;
		}
	}

    /**
     * A request counts as full only when package and message scanning are both on and the file
     * scope is the whole file system, either index 3 or a browsed path of exactly "/". For
     * example, index 4 with scanPathReal "/" is full, but "/sdcard" is not.
     */
    public static boolean isFullScanRequest(OnDemandOptions ondemandScanOptions) {
        if ((ondemandScanOptions == null) ||
             ondemandScanOptions.packageScan == false ||
             ondemandScanOptions.messageScan == false) {
            return false;
        }
        return ((ondemandScanOptions.scanPathIndex == 3) ||
                (ondemandScanOptions.scanPathReal != null && ondemandScanOptions.scanPathReal.equals("/")));
    }
	
	/**
	 * Returns the first scan the manager reports, or null when the manager is missing or reports
	 * none.
	 */
	public static ScanTask getDeviceScanHandle(Context ctx) {
		DeviceScanMgr deviceScanMgr = (DeviceScanMgr) VirusScanMgr.getInstance(ctx)
				.getService("sdk:DeviceScanMgr");

		ScanTask handle = null;
		if (deviceScanMgr != null) {
			Collection<ScanTask> collection = deviceScanMgr.getScans(null);
			if (!collection.isEmpty()) {
				handle = collection.iterator().next();
			}
		}
		
		return handle;
	}
	
	public static ScanResult2 getDeviceScanner(Context ctx) {
	    ScanResult2 deviceScanner = null;
        ScanTask scanHandle = ScanRequests.getDeviceScanHandle(ctx);
        if (scanHandle != null) {
            deviceScanner = scanHandle.getResult();
        }
        return deviceScanner;
	}
	
	/**
	 * AcceptAllFilter decides each match only from the boolean the manager passes in, not from the
	 * task itself.
	 */
	public static void stopDeviceScans(Context ctx) {
		DeviceScanMgr deviceScanMgr = (DeviceScanMgr) VirusScanMgr.getInstance(ctx)
				.getService("sdk:DeviceScanMgr");
		if (deviceScanMgr != null) {
			deviceScanMgr.cancelScans(new AcceptAllFilter(), true);
		}
	}
}
