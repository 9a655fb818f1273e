/*
 * Carries the vscan command in two forms. The one-argument form is built by the factory, and its
 * execute starts a full device scan from the sa and sc values. The reporting form stores the scan
 * time and fills the result fields before adding the common status fields.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;

import java.util.Objects;

public class VsmScanCommand extends VsmBaseCommandEx {
	public enum Keys {
		sa, // scan action
		sc, // scan compress. 0: disable in default. 1 : enable
		rs, // report status
		fs, // files scanned
		fi, // files infected
	};
	/**
	 * Factory for creating command
	 */
	public static final CommandCreator FACTORY = new ScanCommandFactory();
	private Context ctx = null;

	public VsmScanCommand(Context context) {
		super(context, "vscan");
		ctx = context;
	}

	public VsmScanCommand(Context context, int status, long totalCount, long threatCount)
	{
		this(context);
		// update settings for report time
		long mixScanTime = System.currentTimeMillis() / 1000;
		final VsmConfig settings = VsmConfig.getInstance(context);
		settings.putString("SETTINGS", "reportLastScan", Long.valueOf(mixScanTime).toString());
		putInt(Keys.rs, status);
		putLong(Keys.fs, totalCount);
		putLong(Keys.fi, threatCount);
		reportStatus(context);

	}

	@Override
	public void execute() {
		//get vsm device scan options
		final OnDemandOptions options = new
				OnDemandOptions(Objects.requireNonNull(VsmConfig.getInstance(ctx)), ctx);
		options.cloudScan=true;
		options.scanPathIndex=3;
		options.scanPathReal = "/";
		options.messageScan=true;
		options.packageScan=true;
		final String strCompress = getString(Keys.sc, "0");
		options.compress = SettingsConverter.parseBoolean(strCompress);
		final String strAction = getString(Keys.sa, "0");
		// Example: sa "1" gives action 1, which DeviceScanLauncher stores as ScanAction, and
		// BlockedAppManager then blocks nothing; a missing sa defaults to 0. sc "1" sets
		// options.compress.
		final int action = SettingsConverter.parseScanAction(strAction);

		new DeviceScanLauncher(getContext(), options, action).startScan();
	}

}
