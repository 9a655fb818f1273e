/*
 * Provides a license service that always reports the product as activated and the "vsm" feature as
 * licensed, and starts or stops the security scan when its connection and toggle callbacks fire.
 * The constructor first copies a bundled product-info resource into the app data directory and
 * reads skuid and affid from its DEFAULT section. It then gets the SecurityScanControl instance,
 * makes its settings writable and registers this object as a listener with ConnectionManager and
 * ListenerRegistry. reload and onStatusChanged both notify license listeners through a new
 * LicenseManagerDelegate and then start the scan; onToggled switches the settings to read-only and
 * starts the scan, or makes them writable and stops it.
 */
package com.zenrivio.mdm.license.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.license.LicenseService;
import com.zenrivio.mdm.connmgr.ConnectionManager;
import com.zenrivio.mdm.connmgr.ListenerRegistry;
import com.zenrivio.mdm.connmgr.StatusListener;
import com.zenrivio.mdm.connmgr.ToggleListener;
import com.zenrivio.scancontrol.SecurityScanControl;
import com.zenrivio.utils.FileUtils;
import com.zenrivio.utils.IniFile;
import com.zenrivio.vsm.R;
import com.zenrivio.vsm.config.VsmConfig;

public class EMMLicenseControlImpl implements LicenseService, StatusListener,
		ToggleListener {

	private Context context;
	private SecurityScanControl licenseManager;
	private String skuId = null;
	private String affId = null;

	public EMMLicenseControlImpl(Context context, AttributeSet attrs) {
		this.context = context;
		loadProductInfo();
		licenseManager = SecurityScanControl.getInstance(this.context);
		// Settings start writable; onToggled later makes them read-only only while the group is
		// enabled.
		licenseManager.setSettingsReadonly(false);
		ConnectionManager cm = ConnectionManager.getInstance();
		cm.addListener(this);
		ListenerRegistry.getInstance(this.context).addListener(this);
	}

	public EMMLicenseControlImpl(Context context) {
		this(context, null);
	}

	private String getDataDir() {
		return context.getApplicationInfo().dataDir;
	}

	@Override
	public void reload() {
		LoggerHolder.verbose("EMMLicenseControlImpl", "initialize");
		// Resets the APP/AppForbid setting to the string "false" before listeners are notified and
		// the scan is restarted.
		VsmConfig.getInstance(context).putString("APP",
				"AppForbid", Boolean.FALSE.toString());
		try {
			LicenseManagerDelegate lmd = new LicenseManagerDelegate(context);
			// Listeners are notified before startVsm, so they are told even when starting the scan
			// then throws and only a log line results.
			lmd.notifyListeners();
			licenseManager.startVsm();
		} catch (Exception e) {
			LoggerHolder.verbose("EMMLicenseControlImpl",
					"Start components failed.");
		}
	}

	@Override
	public void release() {

	}

	@Override
	public boolean isValidLicense(String featureName) {
		LoggerHolder.verbose("EMMLicenseControlImpl", "isFeatureVisible");
		return hasLicense(featureName);
	}

	@Override
	public boolean isActivated() {
		return true;
	}

	@Override
	public boolean isExpired(String featureName) {
		return false;
	}

	@Override
	public int getLicenseCount() {
		// Fixed value; it does not depend on any license state held here.
		return 4;
	}

	@Override
	public long getExpiryTime() {
		return 0;
	}

	@Override
	public String getLicenseKey() {
		return null;
	}

	@Override
	public String getProductId() {
		return context.getString(R.string.mdm_short_app_name);
	}

	@Override
	public String getSkuCode() {
		// Falls back to "0" when the affid key was not found in the product-info file and getValue
		// gave null.
		return affId == null ? "0" : affId;
	}

	@Override
	public String getLicenseType() {
		return skuId == null ? "0" : skuId;
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onStatusChanged(int newStatus) {
		LoggerHolder.verbose("EMMLicenseControlImpl", "onStart");
		try {
			LicenseManagerDelegate lmd = new LicenseManagerDelegate(context);
			lmd.notifyListeners();
			licenseManager.startVsm();
		} catch (Exception e) {
			LoggerHolder.verbose("EMMLicenseControlImpl",
					"Start components failed.");
		}
	}

	@Override
	public void onToggled(boolean isGroupEnable) {
		// The settings are read-only exactly while the group is enabled, and the scan runs in the
		// same case.
		licenseManager.setSettingsReadonly(isGroupEnable);
		try {
			if (isGroupEnable)
				licenseManager.startVsm();
			else
				licenseManager.stopVsm();
		} catch (Exception oops) {
		}
	}

	@Override
	public boolean hasLicense(String arg0) {
		LoggerHolder.verbose("EMMLicenseControlImpl", "isFeatureEnabled");
		// Comparing from the literal side means a null feature name simply returns false.
		if ("vsm".equals(arg0)) {
			return true;
		} else{
			return false;
		}
	}

	/**
	 * Called first in the constructor, so skuId and affId are filled before any getter runs; the
	 * raw resource is copied to dataDir and then parsed from dataDir + "/mdm_productinfo".
	 */
	void loadProductInfo() {
		String dataDir = getDataDir();
		FileUtils.copyRawResource(this.context, dataDir,
				"mdm_productinfo", R.raw.mdm_productinfo);
		IniFile iniFile = new IniFile(dataDir + "/mdm_productinfo");
		skuId = iniFile.getValue("DEFAULT", "skuid");
		affId = iniFile.getValue("DEFAULT", "affid");
	}
 
}
