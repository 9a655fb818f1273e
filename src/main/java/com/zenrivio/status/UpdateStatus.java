/*
 * Offers static calls that write scan state, times and counters into the status provider through
 * the content resolver. Each call first checks the content-provider feature, caching the answer,
 * and builds the two table URIs once. Any exception from the resolver is logged and swallowed.
 * Counters live in static fields of this process, and the running total is written rather than the
 * increment. The stored value therefore reflects only additions since the process started or since
 * the last scan start reset them.
 */
package com.zenrivio.status;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedFeature;

public class UpdateStatus {
	/**
	 * These running totals are mirrored into the antivirus table. They start at zero in each
	 * process, not at the stored values.
	 */
	private static int antivirus_scannedPackageCount = 0;
	private static int antivirus_infectionCount = 0;
	/**
	 * -1 means nothing has been written yet, so the first setActivationStatus call always reaches
	 * the provider.
	 */
	private static int status_activationStatusCache = -1;
	private static boolean uriInitialized = false;
	private static String uriAntivirus = null;
	private static String uriStatus = null;
	/**
	 * -1 means unknown, 1 enabled and 0 disabled; isProviderEnabled fills it on its first call.
	 */
	private static int providerFeatureEnabledFlag = -1;

	public static void refreshStatus(Context context) {
		if( !isProviderEnabled(context) ) return;
		initUris(context);
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse( uriStatus );
			// The cursor is closed without being read. The query's effect is that the provider
			// opens its database, which creates the tables and default rows on first use.
			cursor = resolver.query(uri, null, null, null, null);
		} catch (Exception e) {
			LoggerHolder.verbose("UpdateStatus", "Exception " + e);
		}
		if( cursor != null )
			cursor.close();
	}
		
	public static void setScanningStatus(Context context, int value) {
		if( !isProviderEnabled(context) ) return;
		initUris(context);

		// A value of 1 zeroes both counters, in memory and in the antivirus table, before
		// ScanningStatus is written, so each new scan counts from 0.
		if(value == 1) 
			resetCounters(context);
	        
        ContentValues values = new ContentValues();
        values.put("ScanningStatus", value);

		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse( uriStatus );
			resolver.update(uri, values, null, null);
		} catch (Exception e) {
			LoggerHolder.verbose("UpdateStatus", "Exception " + e);
		}
	}
		
	public static void setActivationStatus(Context context, int value) {
		if( !isProviderEnabled(context) ) return;
		initUris(context);

		if(status_activationStatusCache == value)
			return;
		
		// The cache is set before the write, so if the update throws, a later call with the same
		// value is skipped.
		status_activationStatusCache = value;

        ContentValues values = new ContentValues();
        values.put("ActivationStatus", value);

		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse( uriStatus );
			resolver.update(uri, values, null, null);
		} catch (Exception e) {
			LoggerHolder.verbose("UpdateStatus", "Exception " + e);
		}
	}

	public static void setLastScanTime(Context context, long lastScanTime) {
		if( !isProviderEnabled(context) ) return;
		initUris(context);

        ContentValues values = new ContentValues();
        values.put("TimeOfLastScan", lastScanTime);

		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse( uriStatus );
			resolver.update(uri, values, null, null);
		} catch (Exception e) {
			LoggerHolder.verbose("UpdateStatus", "Exception " + e);
		}
	}

	public static void setLastUpdateTime(Context context, long lastUpdateTime) {
    	if( !isProviderEnabled(context) ) return;
		initUris(context);

        ContentValues values = new ContentValues();
        values.put("TimeOfLastUpdate", lastUpdateTime);

		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse( uriStatus );
			resolver.update(uri, values, null, null);
		} catch (Exception e) {
			LoggerHolder.verbose("UpdateStatus", "Exception " + e);
		}
	}

	public static void addInfectionCount(Context context, int value) {
		if( !isProviderEnabled(context) ) return;
		initUris(context);

		// Example: adding 3 and then 2 writes CountOfInfection as 5. A new process that starts at
		// 0 and adds 1 writes 1, replacing the stored 5.
		antivirus_infectionCount += value;

        ContentValues values = new ContentValues();
        values.put("CountOfInfection", antivirus_infectionCount);

		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse( uriAntivirus );
			resolver.update(uri, values, null, null);
		} catch (Exception e) {
			LoggerHolder.verbose("UpdateStatus", "Exception " + e);
		}
	}

	public static void addScannedPackageCount(Context context, int value) {
		if( !isProviderEnabled(context) ) return;
		initUris(context);

		// The total, not the increment, is written, just as for the infection count.
		antivirus_scannedPackageCount += value;

        ContentValues values = new ContentValues();
        values.put("CountOfScannedPackage", antivirus_scannedPackageCount);

		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse( uriAntivirus );
			resolver.update(uri, values, null, null);
		} catch (Exception e) {
			LoggerHolder.verbose("UpdateStatus", "Exception " + e);
		}
	}

    public static void setLastFullScanTime(Context context, long lastFullScanTime) {
    	if( !isProviderEnabled(context) ) return;
		initUris(context);

        ContentValues values = new ContentValues();
        values.put("TimeOfLastFullScan", lastFullScanTime);

		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse( uriAntivirus );
			resolver.update(uri, values, null, null);
		} catch (Exception e) {
			LoggerHolder.verbose("UpdateStatus", "Exception " + e);
		}
	}
	
	private static void resetCounters(Context context) {
		antivirus_infectionCount = 0;
		antivirus_scannedPackageCount = 0;

		// URIs are initialised here too, because this method needs them before writing both
		// counters at once.
		initUris(context);
        ContentValues values = new ContentValues();
        values.put("CountOfInfection", antivirus_infectionCount);
        values.put("CountOfScannedPackage", antivirus_scannedPackageCount);

		try {
			ContentResolver resolver = context.getContentResolver();
			Uri uri = Uri.parse( uriAntivirus );
			resolver.update(uri, values, null, null);
		} catch (Exception e) {
			LoggerHolder.verbose("UpdateStatus", "Exception " + e);
		}
	}
    
	private static boolean isProviderEnabled(Context context) {
    	// The feature is looked up once per process, so a later change to the customization has no
    	// effect here while the process lives.
    	if(providerFeatureEnabledFlag == -1) {
	    	Customization customisation = Customization.getInstance(context);
	        providerFeatureEnabledFlag = customisation.isFeatureEnabled(Customization$CustomizedFeature.FEATURE_SUPPORT_CONTENT_PROVIDER)? 1:0;
    	}
    	return providerFeatureEnabledFlag == 1;
	}
	
	private static void initUris(Context context) {
		// The URIs are the provider's base URI plus /antivirus or /status, matching the two paths
		// registered in StatusProvider's matcher.
		if( uriInitialized == false ) {
			uriAntivirus = StatusProvider.getContentUri(context).toString() + "/antivirus";
			uriStatus = StatusProvider.getContentUri(context).toString() + "/status";
	    	uriInitialized = true;
		}
	}
} // class
