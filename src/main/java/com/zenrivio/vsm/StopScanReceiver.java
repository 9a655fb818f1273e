/*
 * Receives the customized stop-scan broadcast, stops device scans through ScanRequests and raises
 * stopRequested for the owning observer. Any exception, including one from an intent without an
 * action, is caught and only logged.
 */
package com.zenrivio.vsm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedString;

class StopScanReceiver extends BroadcastReceiver {
	public boolean stopRequested = false;

	StopScanReceiver(VSMGlobalObserver own) {
		this.owner = own;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The expected action string comes from Customization, so the matched action depends
			// on its configured value.
			if (intent.getAction().equals(
					Customization.getInstance(owner.mContext).getString(
							Customization$CustomizedString.ACTION_STOP_SCAN))) {
				ScanRequests.stopDeviceScans(owner.mContext);
				// The flag is set only after the stop call returns, and nothing here resets it.
				stopRequested = true;
			}
		} catch (Exception ex) {
			LoggerHolder.verbose("VSMGlobalObserver", "ExStopScanReceiver", ex);
		}
	}

	final VSMGlobalObserver owner;
}
