/*
 * Forwards device-scan callbacks to the global observer. Threats, start, finish and stop go to
 * matching owner methods, and per-object results update the threat manager's state when it exists.
 */
package com.zenrivio.vsm;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.ScanTask;

import java.util.List;

class VSMScanObserver implements DeviceScanObserver {
	VSMScanObserver(VSMGlobalObserver own) {
		this.owner = own;
	}

	@Override
	public void onThreat(ScanTask task, ScanResult result) {
		owner.onScanThreats(result);
	}

	@Override
	public void onObject(ScanTask task, ScanObj obj, int result) {
		if (owner.mThreatMgr != null)
			owner.mThreatMgr.setThreatState(obj.getUri(), result);
	}

	@Override
	public void onDone(ScanTask task, int result, List<ScanResult> results) {
		owner.onDeviceScanFinished(task, result, results);
	}

	final VSMGlobalObserver owner;

	@Override
	public void onStart(ScanTask task) {
		owner.onDeviceScanStarted(task);
	}

	/**
	 * A stopped scan is reported to the owner as a failure, not as a normal finish.
	 */
	@Override
	public void onStop(ScanTask task) {
		owner.onDeviceScanFailed(task);
	}
}
