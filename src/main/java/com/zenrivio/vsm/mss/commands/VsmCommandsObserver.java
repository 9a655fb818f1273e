/*
 * Process-wide hub that connects SDK services to the command observers. getInstance lazily builds
 * one instance under a lock, fetches the config, scan, update and threat managers, and creates the
 * four observers. Those observers share this object's context, threat list and counter.
 * registerObservers and unregisterObservers attach and detach them on whichever managers were
 * found, and a static flag makes repeated calls do nothing. The instance should come from
 * getInstance, since the constructor alone creates no managers or observers.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.util.List;

public class VsmCommandsObserver {
	/**
	 * Static, so it tracks registration for the whole process rather than for each instance.
	 */
	private static boolean registered = false; 

	/**
	 * Guards lazy creation of the single instance in getInstance.
	 */
	private static Object lock = new Object();
	private static VsmCommandsObserver instance = null;

	/**
	 * Package-visible shared state: each observer's constructor overwrites this context, and the
	 * command tasks read it.
	 */
	Context context = null;
	private SettingsCommandObserver settingsObserver = null;
	private ScanCommandObserver scanObserver = null;
	private UpdateCommandObserver updateObserver = null;
	private ThreatCommandObserver threatObserver = null;
	
	private VsmConfig vsmConfig = null;
	private VirusScanMgr sdkManager = null;
	private DeviceScanMgr deviceScanMgr = null;
	private McsUpdateMgr updateMgr = null;
	/**
	 * Package-visible so ThreatCommandObserver can check how many threats remain.
	 */
	ThreatMgr threatMgr = null;
	
	int threatCount = 0;
	/**
	 * Reset by ScanCommandObserver.onStart, filled by ThreatCommandObserver.onThreatRemoved and
	 * read in onDone. It stays null until the first scan starts, and while it is null, removed
	 * threats are not collected.
	 */
	List<ThreatRecord> threats = null;

	public VsmCommandsObserver(Context ctx) {
		this.context = ctx;
	}

	public static VsmCommandsObserver getInstance(Context ctx) {
		synchronized (lock) {
			if (instance == null) {
				// With no instance yet, a null context yields null instead of creating one; once
				// an instance exists, later calls ignore ctx.
				if (ctx == null) {
					return null;
				}

				LoggerHolder.verbose("VSMCommandsObserver", "New VSMCommandsObserver instance");
				instance = new VsmCommandsObserver(ctx);
				// Runs inside the lock, so other getInstance callers wait until the managers and
				// observers exist.
				instance.createObservers();
			}
			return instance;
		}
	}
	
	private void createObservers() {
		this.vsmConfig = VsmConfig.getInstance(this.context);
		this.sdkManager = VirusScanMgr.getInstance(this.context);
		// Without a VirusScanMgr, the three manager fields stay null and registration skips them.
		if (sdkManager != null) {
			this.deviceScanMgr = (DeviceScanMgr) sdkManager.getService("sdk:DeviceScanMgr");
			this.updateMgr = (McsUpdateMgr) sdkManager.getService("sdk:McsUpdateMgr");
			this.threatMgr = (ThreatMgr) sdkManager.getService("sdk:ThreatMgr");
		}

		// The observers are created whatever state the managers are in, and registration attaches
		// only those whose manager exists.
		this.settingsObserver = new SettingsCommandObserver(this, context);
		this.scanObserver = new ScanCommandObserver(this, context);
		this.updateObserver = new UpdateCommandObserver(this, context);
		this.threatObserver = new ThreatCommandObserver(this, context);
	}
	/**
	 * Register All Observer
	 */
	public void registerObservers() {
		// A second call adds nothing, and the flag is set even when some managers were missing.
		if (!registered) {
			LoggerHolder.verbose("VSMCommandsObserver", "register Observers For Command");

			if (this.vsmConfig != null) {
				LoggerHolder.verbose("VSMCommandsObserver", "register VsmConfig  Observer For Command");
				this.vsmConfig.addListener(this.settingsObserver);
			}

			if (this.deviceScanMgr != null) {
				LoggerHolder.verbose("VSMCommandsObserver", "register DeviceScan Observer For Command");
				this.deviceScanMgr.registerObserver(this.scanObserver);
			}

			if (this.updateMgr != null) {
				LoggerHolder.verbose("VSMCommandsObserver", "register Update     Observer For Command");
				this.updateMgr.addObserver(this.updateObserver);
			}

			if (this.threatMgr != null) {
				LoggerHolder.verbose("VSMCommandsObserver", "register Threat     Observer For Command");
				this.threatMgr.registerObserver(this.threatObserver);
			}

			registered = true;
		}
	}
	
	/**
	 * Unregister all observer
	 */
	public void unregisterObservers() {
		// Mirrors registration: it detaches only from managers that exist and then clears the
		// flag, so a later registerObservers call attaches the observers again.
		if (registered) {
			LoggerHolder.verbose("VSMCommandsObserver", "unregister Observers For Command");
			
			if (this.vsmConfig != null) {
				LoggerHolder.verbose("VSMCommandsObserver", "unregister VsmConfig  Observer For Command");
				this.vsmConfig.removeListener(this.settingsObserver);
			}
			
			if (this.deviceScanMgr != null) {
				LoggerHolder.verbose("VSMCommandsObserver", "unregister DeviceScan Observer For Command");
				this.deviceScanMgr.unregisterObserver(this.scanObserver);
			}
			
			if (this.updateMgr != null) {
				LoggerHolder.verbose("VSMCommandsObserver", "unregister Update     Observer For Command");
				this.updateMgr.removeObserver(this.updateObserver);
			}

			if (this.threatMgr != null) {
				LoggerHolder.verbose("VSMCommandsObserver", "unregister Threat     Observer For Command");
				this.threatMgr.unregisterObserver(this.threatObserver);
			}
			registered = false;
		}
	}
}
