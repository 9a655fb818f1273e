/*
 * Bridges real-time scan callbacks to the global observer by recording each scanned object's
 * threat state and passing final results to the owner's alert display.
 */
package com.zenrivio.vsm;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.vsm.sdk.RealtimeScanObserver;

import java.util.List;

class VSMRealtimeObserver implements RealtimeScanObserver {
	VSMRealtimeObserver(VSMGlobalObserver own) {
		this.owner = own;
	}

	@Override
	public void onThreat(ScanResult result) {
	}

	@Override
	public void onObject(ScanObj obj, int result) {
		// The threat manager may be absent, so per-object states are dropped until it exists.
		if (owner.mThreatMgr != null)
			owner.mThreatMgr.setThreatState(obj.getUri(), result);
	}

	@Override
	public void onStart(String className, String pkgName) {
		LoggerHolder.verbose("VSMGlobalObserver", "Real-time scan started.");
	}

	@Override
	public void onDone(String className, String pkgName,
			List<ScanResult> results) {
		LoggerHolder.verbose("VSMGlobalObserver", "Real-time scan finished.");
		// All results of a finished real-time scan go to showScanAlerts together with the scanned
		// class and package names.
		owner.showScanAlerts(className, pkgName, results);
	}

	final VSMGlobalObserver owner;
}
