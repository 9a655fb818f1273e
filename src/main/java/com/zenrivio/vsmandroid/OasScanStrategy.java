/*
 * Supplies the scanners used for on-access scans. The MCS scanner is always in the list; a cloud
 * app scanner is added after it only when the config reports cloud scan support and the caller
 * passes "OasScanApp", the worker name returned by OasPackageScanner. Weights and priorities for
 * both come from integer resources.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanDispatcher;
import com.zenrivio.dsf.scan.core.Scanner;
import com.zenrivio.dsf.scan.impl.CloudAppScanner;
import com.zenrivio.dsf.scan.impl.McsScanner;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.ScanPolicy;

import java.util.LinkedList;
import java.util.List;

public class OasScanStrategy implements ScanPolicy {

	private Context appContext = null;
	/**
	 * Handles initialization of <code>OasScanStrategy</code> object
	 *
	 * @param context the context to be used by this object
	 */
	public OasScanStrategy(Context context) {
		// Keeps the application context rather than the one passed in, so the policy does not hold
		// on to an activity.
		appContext = context.getApplicationContext();
	}
	
	@Override
	public List<ScanDispatcher> getTypes(String category) {
		if (category != null && category.length() == 0) {
		}
		// No dispatcher list is built for any category; callers always receive null.
		return null;
	}

	@Override
	public List<Scanner> getScanners(String extraInfo) {
		List<Scanner> scanners = new LinkedList<Scanner>();
		int weight = appContext.getResources().getInteger(IntegerIds.scanner_weight_mcs);
		int priority = appContext.getResources().getInteger(IntegerIds.scanner_priority_mcs);
		scanners.add(new McsScanner(weight, priority));
		if(VsmConfig.getInstance(appContext).isCloudScanSupported()){
			// Any other extra info, null included, leaves only the MCS scanner in the list.
			if (extraInfo != null && extraInfo.equals("OasScanApp"))
			{
				LoggerHolder.verbose("OasScanStrategy", "Add cloud app scanner.");
				weight = appContext.getResources().getInteger(IntegerIds.scanner_weight_cloud);
				priority = appContext.getResources().getInteger(IntegerIds.scanner_priority_cloud);
				scanners.add(new CloudAppScanner(appContext, weight, priority));
			}
		}
		return scanners;
	}
}
