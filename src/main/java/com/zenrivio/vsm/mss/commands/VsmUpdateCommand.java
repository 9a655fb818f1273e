package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.vsm.config.VsmConfig;

/**
 * Command that reports and starts VSM updates.
 */
public class VsmUpdateCommand extends VsmBaseCommandEx {
	public enum Keys {
		ud, // detailed update result
		rs, // report status
		dv, // data version
	};
	/**
	 * Factory for creating command
	 */
	public static final CommandCreator FACTORY = new UpdateCommandFactory();

	public VsmUpdateCommand(Context context) {
		super(context, "vupdate");
	}

	/**
	 * Builds an update-result report.
	 */
	public VsmUpdateCommand(Context context, int status, String version) {
		this(context);
		long mixScanTime = System.currentTimeMillis() / 1000;
		final VsmConfig settings = VsmConfig.getInstance(context);
		// The time is stored in seconds before reportStatus, so the lu field reflects this update.
		settings.putString("SETTINGS", "reportLastUpdate", Long.valueOf(mixScanTime).toString());
		putInt(Keys.rs, status);
		// A null version leaves dv out of the report.
		if( version != null ) {
			putString(Keys.dv, version);
		}
		reportStatus(context);
	}

	@Override
	public void execute() {
		//start the update
		new UpdateLauncher(getContext()).startUpdate();
	}

}
