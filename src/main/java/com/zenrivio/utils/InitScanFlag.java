/*
 * Process-wide cache of the initial scan flag stored in the SETTINGS section of VsmConfig; the
 * value can only be raised, and each raise is saved and announced.
 */
package com.zenrivio.utils;

import android.content.Context;

import com.zenrivio.vsm.config.ConfigUtils;
import com.zenrivio.vsm.config.VsmConfig;

public class InitScanFlag {
	private final Context context;
	private int scanFlag = -1;
	private static InitScanFlag instance = null;

	private InitScanFlag(Context context) {
		this.context = context.getApplicationContext();
		this.scanFlag = VsmConfig.getInstance(this.context).getInt("SETTINGS",
				"initScanFlag", -1);
	}

	public static InitScanFlag getInstance(Context context) {
		if (instance == null) {
			instance = new InitScanFlag(context);
		}
		return instance;
	}

	public int getScanFlag() {
		// -1 means not loaded or not set, so the stored value is read again.
		if (this.scanFlag == -1) {
			this.scanFlag = VsmConfig.getInstance(this.context).getInt(
					"SETTINGS", "initScanFlag", -1);
		}
		return this.scanFlag;
	}

	public int raiseScanFlag(int newScanFlag) {
		// Raising from 2 to 1 changes nothing and returns 2; raising to 3 stores "3" as a string
		// and calls notifyScanStatusChanged.
		if (newScanFlag > this.scanFlag) {
			this.scanFlag = newScanFlag;
			VsmConfig.getInstance(this.context).putString("SETTINGS",
					"initScanFlag", Integer.toString(scanFlag));
			ConfigUtils.notifyScanStatusChanged(this.context);
		}
		return this.scanFlag;
	}
}
