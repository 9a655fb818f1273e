/*
 * Turns on-access scanning on and off from configuration. A single process-wide instance loads its
 * scanner workers and one cloud task on start, then runs or halts each of them from the master
 * OasSwitch and that scanner's own setting. It then listens to config so later changes re-evaluate
 * them. Stop unregisters, halts everything and empties the lists, so the next start rebuilds them.
 * All scanners share the one RealtimeScanMgr fetched at construction, and the started flag makes
 * repeated start or stop calls do nothing.
 */
package com.zenrivio.vsm;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.vsm.action.AsfOasPackageScanner;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.task.BaseTask;
import com.zenrivio.vsm.task.BaseWorker;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsmandroid.BootOasScanner;
import com.zenrivio.vsmandroid.InsertOasScanner;
import com.zenrivio.vsmandroid.MessageOasScanner;
import com.zenrivio.vsmandroid.OasPackageScanner;
import com.zenrivio.vsmandroid.OasScanApp;

import java.util.LinkedList;
import java.util.List;

public class OasLauncher implements ConfigChangeListener {
	private static Object lock = new Object();
	private static OasLauncher instance = null;
	private Context context = null;
	private List<BaseWorker> oasScanners = new LinkedList<BaseWorker>();
	private List<BaseTask> oasCloudScanners = new LinkedList<BaseTask>();
	private RealtimeScanMgr realtimeScanMgr = null;
	private VsmConfig config = null;
	private boolean started = false;
	private int scanAction = 0;

	/**
	 * Creates the instance on first call under the lock. A null context works only once an
	 * instance exists; before that the call returns null.
	 */
	public static OasLauncher getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				if (context == null)
					return null;
				instance = new OasLauncher(context);
			}
			return instance;
		}
	}

	private OasLauncher(Context context) {
		// Holding the application context keeps the long-lived singleton from retaining the
		// caller's activity.
		this.context = context.getApplicationContext();
		this.config = VsmConfig.getInstance(this.context);
		this.realtimeScanMgr = (RealtimeScanMgr) VirusScanMgr.getInstance(
				this.context).getService("sdk:RealtimeScanMgr");
	}

	/**
	 * Maps a scanner name to its config switch, each defaulting to true when unset. The
	 * managed-config scanner is enabled exactly when the config is managed, and any name not
	 * listed here is reported as disabled.
	 */
	private boolean isScanEnabled(String scanName) {
		boolean enable = true;
		if (scanName.equals("OasScanApp")) {
			enable = config.getBoolean("SETTINGS",
					"OasPackageScan", true);
		} else if (scanName.equals("OasScanMsg")) {
			enable = config.getBoolean("SETTINGS",
					"OasMessageScan", true);
		} else if (scanName.equals("OasScanInsertion")) {
			enable = config.getBoolean("SETTINGS",
					"OasOninsertionScan", true);
		} else if (scanName.equals("OasScanBoot")) {
			enable = config.getBoolean("SETTINGS",
					"OasScanSDCardOnBoot", true);
		} else if (scanName.equals("OasScanASFApp")) {
			if (ConfigUtils.isManagedConfig(context) == false)
				enable = false;
		} else {
			enable = false;
		}

		return enable;
	}

	/**
	 * The managed-config package scanner is added only under managed config, so the worker list
	 * holds four or five entries. The single cloud task takes its weight from an integer resource.
	 */
	private void loadScanners() {
		LoggerHolder.verbose("VSMOasLauncher", "loadOasScan.");

		oasScanners.add(new OasPackageScanner(context, realtimeScanMgr));
		oasScanners.add(new MessageOasScanner(context, realtimeScanMgr));
		oasScanners.add(new BootOasScanner(context, realtimeScanMgr));
		oasScanners.add(new InsertOasScanner(context, realtimeScanMgr));

		if (ConfigUtils.isManagedConfig(context))
			oasScanners.add(new AsfOasPackageScanner(context, realtimeScanMgr));

		// cloud scanner
		int cloudWeight = context.getResources().getInteger(IntegerIds.scanner_weight_cloud);
		oasCloudScanners.add(new OasScanApp(context, cloudWeight,
				realtimeScanMgr));
	}

	/**
	 * Every worker or task is either started or finished/stopped, so calling this again after a
	 * setting change brings each scanner in line with current settings.
	 */
	private void enableScanners() {
		LoggerHolder.verbose("VSMOasLauncher", "checkAndEnable.");

		for (BaseWorker worker : oasScanners) {
			if (isScanEnabled(worker.getName())) {
				worker.start();
			} else {
				worker.finish();
			}
		}

		for (BaseTask task : oasCloudScanners) {
			if (isScanEnabled(task.getName()))
				task.run();
			else
				task.stop();
		}
	}

	private void disableScanners() {
		LoggerHolder.verbose("VSMOasLauncher", "disableAllOasScan.");

		for (BaseWorker worker : oasScanners) {
			worker.finish();
		}

		for (BaseTask task : oasCloudScanners) {
			task.stop();
		}
	}

	/**
	 * Start on-access scan.
	 */
	public void start() {
		if (!started) {
			LoggerHolder.verbose("VSMOasLauncher", "start.");
			loadScanners();
			// Scanners are loaded even with OasSwitch off, so a later switch change has objects to
			// enable.
			if (VsmConfig.getInstance(context).getBoolean("SETTINGS", "OasSwitch", false))
				enableScanners();

			scanAction = VsmConfig.getInstance(context).getInt(
					"SETTINGS", "ScanAction", 0);

			LoggerHolder.verbose("VSMOasLauncher", "start oas launcher, mScanAction: " + scanAction);

			// The listener is added only after the lists are filled, so onSettingChanged works on
			// loaded scanners.
			VsmConfig.getInstance(context).addListener(this);
			started = true;
		}
	}

	@Override
	public void onSettingChanged(String name, String newValue) {
		boolean oasSwitch = VsmConfig.getInstance(context).getBoolean(
				"SETTINGS", "OasSwitch", false);
		if (name.equals("OasSwitch")) {
			LoggerHolder.verbose("VSMOasLauncher", name + " config changed to: " + newValue);
			if (oasSwitch)
				enableScanners();
			else
				disableScanners();
		} else if (name.equals("OasPackageScan")
				|| name.equals("OasMessageScan")
				|| name.equals("OasOninsertionScan")
				|| name.equals("OasScanSDCardOnBoot")) {
			if (oasSwitch)
				enableScanners();
		} else if (name.equals("ScanAction") && newValue != null) {
			LoggerHolder.verbose("VSMOasLauncher", name + " config changed to: " + newValue);
			// A value that is not an integer is logged, and scanAction keeps its previous value.
			try {
				scanAction = Integer.parseInt(newValue);
			} catch (Exception e) {
				LoggerHolder.verbose("VSMOasLauncher", "Parse scan action exception. " + e.getMessage());
			}
		}
	}

	/**
	 * Stop on-access scan.
	 */
	public void stop() {
		// Clearing the lists after halting means the next start creates fresh scanner objects.
		if (started) {
			LoggerHolder.verbose("VSMOasLauncher", "stop.");
			VsmConfig.getInstance(context).removeListener(this);
			disableScanners();
			oasScanners.clear();
			oasCloudScanners.clear();
			started = false;
		}
	}
}
