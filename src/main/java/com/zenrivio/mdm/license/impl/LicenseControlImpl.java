/*
 * Implements the license service so that the "vsm" feature counts as licensed only while bit 0 of
 * the last reported status is set and the scan has been started through this object.
 * onStatusChanged stores the status in licenseFlags, starts the scan when that bit is set and then
 * notifies license listeners. onReset stops the scan under the same test, notifies listeners and
 * zeroes the flags. componentsStarted, set by startIfLicensed and cleared by stopIfLicensed,
 * drives isActivated, getLicenseCount and hasLicense. The skuid and affid values come from a
 * bundled ini resource that is copied into the data directory at construction.
 */
package com.zenrivio.mdm.license.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.license.LicenseService;
import com.zenrivio.mdm.MdmStrings;
import com.zenrivio.mdm.XmlIds;
import com.zenrivio.mdm.connmgr.ListenerRegistry;
import com.zenrivio.mdm.connmgr.StatusListener;
import com.zenrivio.scancontrol.SecurityScanControl;
import com.zenrivio.utils.FileUtils;
import com.zenrivio.utils.IniFile;

public class LicenseControlImpl implements LicenseService, StatusListener {

	/**
	 * Last status passed to onStatusChanged; only bit 0 is ever tested, and onReset sets it back
	 * to 0.
	 */
	private int licenseFlags = 0;

	/**
	 * True between a licensed start and a licensed stop; it reads false until the first status
	 * with bit 0 set arrives.
	 */
	private boolean componentsStarted = false;
	private Context context;
	private SecurityScanControl licenseManager;
	private String skuId = null;
	private String affId = null;

	public LicenseControlImpl(Context context, AttributeSet attrs) {
		this.context = context;
		loadProductInfo();
		ListenerRegistry listenerRegistry = ListenerRegistry.getInstance(this.context);
		listenerRegistry.addListener(this);
		licenseManager = SecurityScanControl.getInstance(this.context);
	}

	private String getDataDir() {
		return context.getApplicationInfo().dataDir;
	}

	@Override
	public void reload() {
	}

	@Override
	public void onStatusChanged(int newStatus) {
		LoggerHolder.verbose("MDMLicense", "onStart");
		// Stored before startIfLicensed, which reads bit 0 of this value.
		licenseFlags = newStatus;
		try {
			startIfLicensed();
			// Listeners are notified after the start, so they see the updated componentsStarted
			// through hasLicense and isActivated.
			LicenseManagerDelegate lmd = new LicenseManagerDelegate(context);
			lmd.notifyListeners();
		} catch (Exception e) {
			LoggerHolder.verbose("MDMLicense", "Start components failed.");
		}
	}

	@Override
	public boolean hasLicense(String featureName) {
		LoggerHolder.verbose("MDMLicense", "isFeatureEnabled");
		if (featureName.equals("vsm")) {
			LoggerHolder.verbose("MDMLicense", "mComponentLicense = "
					+ licenseFlags);
			LoggerHolder.verbose("MDMLicense", "mComponentsStarted = "
					+ componentsStarted);
			// Example: flags 3 with the scan started gives true; flags 2 gives false even if
			// componentsStarted is still true from an earlier status of 1.
			return (licenseFlags & 1) == 1 ? componentsStarted : false;
		}
		return false;
	}

	@Override
	public void release() {

	}

	@Override
	public boolean isValidLicense(String featureName) {
		LoggerHolder.verbose("MDMLicense", "isFeatureVisible");
		return hasLicense(featureName);
	}

	@Override
	public boolean isActivated() {
		return componentsStarted;
	}

	@Override
	public boolean isExpired(String featureName) {
		return false;
	}

	@Override
	public int getLicenseCount() {
		// Four while the scan is started through this object, otherwise zero.
		return componentsStarted ? 4 : 0;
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
		return context.getString(MdmStrings.mdm_short_app_name);
	}

	@Override
	public String getSkuCode() {
		return affId == null ? "0" : affId;
	}
	 
	@Override
	public String getLicenseType() {
		return skuId == null ? "0" : skuId;
	}

	@Override
	public void onReset() {
		LoggerHolder.verbose("MDMLicense", "onStop");
		try {
			// The stop must come before licenseFlags is zeroed below; in the other order the bit 0
			// test would fail and the scan and componentsStarted would stay on.
			stopIfLicensed();
			LicenseManagerDelegate lmd = new LicenseManagerDelegate(context);
			lmd.notifyListeners();
		} catch (Exception e) {
			LoggerHolder.verbose("MDMLicense", "Stop components failed.");
		}

		licenseFlags = 0;
	}

	void startIfLicensed() {
		// When bit 0 is clear nothing starts and componentsStarted keeps its previous value.
		if ((licenseFlags & 1) == 1) {
			startSecurityScan();
			componentsStarted = true;
		}
	}

	public void startSecurityScan() {
		LoggerHolder.verbose("MDMLicense", "startSecurityScan");
		licenseManager.startVsm();
	}

	void stopIfLicensed() {
		// Stops only when bit 0 is still set, which is why onReset clears the flags afterwards.
		if ((licenseFlags & 1) == 1) {
			stopSecurityScan();
			componentsStarted = false;
		}
	}

	public void stopSecurityScan() {
		LoggerHolder.verbose("MDMLicense", "stopSecurityScan");
		licenseManager.stopVsm();
	}

	void loadProductInfo() {
		String dataDir = getDataDir();

		FileUtils.copyRawResource(this.context, dataDir,
				"mdm_productinfo", XmlIds.mdm_productinfo);

		IniFile iniFile = new IniFile(dataDir + "/mdm_productinfo");
		skuId = iniFile.getValue("DEFAULT", "skuid");
		affId = iniFile.getValue("DEFAULT", "affid");
	}
}
