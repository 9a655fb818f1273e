/*
 * Reads and writes the scan and update settings named by the vsettings command. Each Keys constant
 * pairs a command field with a VsmConfig key under SETTINGS and a settings item number.
 * applySetting copies one stored setting into the command in its remote code form and adds the
 * status fields. saveSettings stores every field the command carries back into VsmConfig and
 * notifies the settings screens of each change. execute hands the work to a SettingsInitTask in
 * the background.
 */
package com.zenrivio.vsm.mss.commands;

import android.content.Context;

import com.zenrivio.command.CommandCallback;
import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsmandroid.SettingsBaseFragment;

public class VsmSettingsCommand extends VsmBaseCommandEx {

	public enum Keys {
		/*
		 * 	scan interval: 0, 1 or 2
		 */
		si("OssInterval", 301),

		/*
		 * 	scan action: 0 or 1
		 */
		sa("OssScanAction", 308),

		/*
		 * 	0 : disable
		 * 	1 : enable
		 */
		sc("OssScanCompress", 311),

		/*
		 * 	update interval: 0, 1 or 2
		 */
		ui("OsuInterval", 401),

		/*
		 * 	status.
		 */
		oas("OasSwitch", 212);

		/**
		 * The VsmConfig key under SETTINGS for this field; mSettingItem is the number passed to
		 * SettingsBaseFragment.notifySettingsChanged.
		 */
		private final String mSettingKey;
		private final int    mSettingItem;

		Keys(String key, int item) {
			mSettingKey = key;
			mSettingItem = item;
		}

		public String getSettingKey() {
			return mSettingKey;
		}

		public int getSettingItem() {
			return mSettingItem;
		}
	}

	/**
	 * Factory for creating command
	 */
	public static final CommandCreator FACTORY = new SettingsCommandFactory();
    VsmConfig config = null;
	public VsmSettingsCommand(Context context) {
		super(context, "vsettings");
		config = VsmConfig.getInstance(context);
	}

	public VsmSettingsCommand(Context context, String key) {
		super(context, "vsettings");
        config = VsmConfig.getInstance(context);
		applySetting(key);
	}

	/**
	 * Matches the VsmConfig key, such as "OssInterval", not the short field name, such as "si".
	 */
	public static boolean isValidKey(String key) {
		boolean retVal = false;
		for (Keys k : Keys.values()) {
			if (k.getSettingKey().equals(key)) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	final void resetSettings() {
		putFlags(true);
		execute((CommandCallback) null);
	}

	final void saveSettings() {
		final VsmSettingsCommand.Keys[] keys = VsmSettingsCommand.Keys.values();

		for (final VsmSettingsCommand.Keys key : keys) {
			final String strValue = getString(key, null);
			// Fields the command does not carry are skipped and stay unchanged in the config.
			if( strValue == null )
				continue;
			
			boolean isKnownCategory = false;
			switch (key) {
 
 			// oas is never stored here, so it never triggers a notification.
 			case oas:
                break;
 			// Example: si "1" is stored as "2" under OssInterval and item 301 is notified; "7"
 			// would be stored as "1".
 			case si:
                // scan interval (actual interval time)
                String intervalValue =
                        String.valueOf(SettingsConverter.parseInterval(strValue));
                isKnownCategory = config.putString("SETTINGS",
                        key.getSettingKey(), intervalValue);
                break;
 			case sa:
                String cleanValue =
                        String.valueOf(SettingsConverter.parseScanAction(strValue));
                isKnownCategory = config.putString("SETTINGS",
                        key.getSettingKey(), cleanValue);
                break;
 			case sc:
                // String.valueOf on a boolean stores "true" or "false", unlike the "0"/"1" codes
                // used on the command side.
                String compressValue =
                        String.valueOf(SettingsConverter.parseBoolean(strValue));
                isKnownCategory = config.putString("SETTINGS",
                        key.getSettingKey(), compressValue);
                break;
 			case ui:
                String osuIntervalValue =
                        String.valueOf(SettingsConverter.parseInterval(strValue));
                isKnownCategory = config.putString("SETTINGS",
                        key.getSettingKey(), osuIntervalValue);
                break;
			}

			// A notification follows only when putString returned true.
			if (isKnownCategory) {
				SettingsBaseFragment.notifySettingsChanged(getContext(), key.getSettingItem());
			}//end of if
		}//end for
	}

	public boolean applySetting(String key) {
		int retVal = 0;
		for (final Keys k : Keys.values()) {
			// Like isValidKey, this matches on the VsmConfig key, and the first match ends the
			// loop.
			if (k.getSettingKey().equals(key)) {
				retVal = 1;
				switch(k) {
				case oas:
					break;
				case si://scan interval (actual interval time)
					// Example: a stored OssInterval of 3 is sent as "2"; a missing value falls
					// back to the default 1 and is sent as "0".
					putString(k, SettingsConverter.formatInterval(config.getInt("SETTINGS", k.getSettingKey(), 1)));
					break;
				case sa:
					putString(k, SettingsConverter.formatScanAction(config.getInt("SETTINGS", k.getSettingKey(), 0)));
					break;
				case sc:
					putString(k, SettingsConverter.formatBoolean(config.getBoolean("SETTINGS", k.getSettingKey(), false)));
					break;
				case ui:
					putString(k, SettingsConverter.formatInterval(config.getInt("SETTINGS", k.getSettingKey(), 1)));
					break;
				default:
					retVal = 0;
				}
				break;
			}
		}
		// oas also counts as a match, so the status fields are added and true is returned even
		// though no value is copied for it.
		if ( 1 == retVal ) {
			reportStatus(getContext());
		} 

		return (1 == retVal);
	}

	@Override
	public void execute() {
		// The background task runs only when the command's "y" value is not 1; a missing "y"
		// counts as 0.
		if ( 1 != getInt("y", 0)) {
			// run the settings task in the background
			BackgroundWorker.submit(new SettingsInitTask(this));
		}
	}

}
