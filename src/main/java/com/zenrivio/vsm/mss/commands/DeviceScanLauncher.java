/*
 * Starts a remote on-demand device scan and writes log records when it starts, completes or is
 * canceled. startScan first stores the requested scan action under SETTINGS/ScanAction, the value
 * BlockedAppManager reads at start and reacts to in onSettingChanged. It then asks DeviceScanMgr
 * for a scan task, with this object as the observer.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.res.StringIds;
import com.zenrivio.utils.LogRecords;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.ScanRequest;
import com.zenrivio.vsm.sdk.ScanTask;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.util.List;

public class DeviceScanLauncher implements DeviceScanObserver {
	private OnDemandOptions scanConfig = null;
	private final Context context;
	/**
	 * In VsmScanCommand this comes from SettingsConverter.parseScanAction, so it is 0 or 1; a
	 * value of 1 turns off blocking in BlockedAppManager.
	 */
	protected final int scanAction;
	
	public DeviceScanLauncher(final Context context, OnDemandOptions configuration, int scanAction) {
		// Keeps the application context, so the launcher does not hold on to the caller's context
		// while the scan runs.
		this.context = context.getApplicationContext();
		this.scanConfig = configuration;
		this.scanAction = scanAction;
	}
	
	@Override
	public void onObject(ScanTask task, ScanObj obj, int status) {}

    @Override
    public void onStart(ScanTask task) {
    	LogRecords.writeRecord(getContext(), StringIds
		  .vsm_str_log_record_manual_scan_started);
    }
    
	@Override
	public void onDone(ScanTask task, int result, List<ScanResult> list) {
		// Result 6 writes the completed record and 4 writes the canceled record; any other result
		// writes nothing.
		switch(result) {
		case 6:
			LogRecords.writeRecord(getContext(), StringIds
				      .vsm_str_log_record_manual_scan_completed);
			break;
		case 4:
			LogRecords.writeRecord(getContext(), StringIds
				      .vsm_str_log_record_manual_scan_canceled);
			break;
		}
	}

	@Override
	public void onThreat(ScanTask task, ScanResult threat) { }

	@Override
	public void onStop(ScanTask task) { }

	public boolean startScan( ) {
		final VsmConfig config = VsmConfig.getInstance(context);
		// The scan action is stored before the scan starts.
		config.putString("SETTINGS", "ScanAction", Integer.toString(scanAction));
		ScanRequest request = ScanRequests.createScanRequest(getContext(),"DeviceScanRemote",
																scanConfig);
		DeviceScanMgr scanMgr = (DeviceScanMgr) VirusScanMgr.getInstance(context)
				.getService("sdk:DeviceScanMgr");
		ScanTask task = null;
		if (scanMgr != null) {
			task = scanMgr.startScan(request, this);
		}
		// True only when the scan manager exists and returned a task.
		return (task != null);
	}

	public Context getContext() {
		return context;
	}
}
