/*
 * Runs a manual device scan screen. onCreate looks up the DeviceScanMgr service, starts a scan
 * only when the manager reports idle, and registers scanListener for scan events. onResume runs
 * refreshTask at once, and refreshTask can be posted on handler. onPause and onDestroy remove its
 * pending posts, and onDestroy also unregisters the observer. If the service lookup returns null,
 * no scan starts and no observer is registered.
 */
package com.zenrivio.vsmandroid;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsmandroid.retain.RetainableActivity;

public class ScanProgress extends RetainableActivity {
	private final static String TAG = "ScanProgress";
	private final int pollIntervalMs = 200;
	
	private DeviceScanMgr deviceScanManager = null;
	ScanProgressControls uiUpdater = null;
	Handler handler = new Handler();
	private OnDemandOptions config = null;

	// Starts a manual device scan with the current on-demand options.
	private void initContentView() {
		// The request is built from the on-demand options read at this moment, so options changed
		// since the last scan are used.
		config = VsmConfig.getInstance(getApplicationContext()).getOnDemandOptions();
		if (deviceScanManager != null)
			deviceScanManager.startScan(ScanRequests.createScanRequest(
					getApplicationContext(), "DeviceScanManual", config), null);
	}

	final void dismissAndFinish() {
		// On API level 10 or lower the dialog frame view is hidden before finish(); newer levels
		// finish directly.
		if (Build.VERSION.SDK_INT <= 10)
		{
		    View v = findViewById(ViewIds.id_dialog_frame);
		    v.setVisibility(View.GONE);
		}
		finish();
	}

   /*
	********************************************************************************
	* LIFECYCLE METHODS
	********************************************************************************
	*/
	
	@Override
	public void onCreate(Bundle savedInstance) {
		LoggerHolder.verbose(TAG, "onCreate");
		super.onCreate(savedInstance);
		setContentView(Layout.vsm_scan);
		uiUpdater = new ScanProgressControls(this);
		deviceScanManager = (DeviceScanMgr) VirusScanMgr.getInstance(getApplicationContext()).getService("sdk:DeviceScanMgr");
		if (deviceScanManager != null) {
			// When the manager is not idle, the running scan is left alone and the screen only
			// observes it.
			if (deviceScanManager.isIdle()) {
				// Scan hasn't started.
				initContentView();
			}
			deviceScanManager.registerObserver(scanListener);
		}
	}
	
	@Override
	public void onDestroy() {
		LoggerHolder.verbose(TAG, "onDestroy");
		if (deviceScanManager != null) {
			deviceScanManager.unregisterObserver(scanListener);
		}
		handler.removeCallbacks(refreshTask);
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		LoggerHolder.verbose(TAG, "onPause");
		handler.removeCallbacks(refreshTask);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		LoggerHolder.verbose(TAG, "onResume");
		super.onResume();
		// Runs the refresh once straight away instead of waiting for a posted callback.
		refreshTask.run();
	}

	/**
	 * Field initializers run during construction, before onCreate, so scanListener and refreshTask
	 * already exist when onCreate and onResume use them.
	 */
	private DeviceScanObserver scanListener = new ScanProgressListener(this);

	Runnable refreshTask = new ScanProgressPoller(this);
}
