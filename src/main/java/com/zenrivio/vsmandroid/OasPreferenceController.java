/*
 * Keeps the OAS settings screen and VsmConfig in step. The OAS switch governs a list of scan items
 * (insertion, SD card on boot, package, and message when supported). Each item has a live key and
 * a "Last" key that remembers its choice while OAS is off. checkBoxes is index-aligned with items,
 * so index 2 is always the package scan, which also gates the PUP option. Each successful config
 * write is followed by notifySettingsChanged with a change code.
 */
package com.zenrivio.vsmandroid;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.telephony.TelephonyManager;

import com.zenrivio.R;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedFeature;
import com.zenrivio.vsm.config.VsmConfig;

import java.util.ArrayList;

public class OasPreferenceController implements ScheduleSettingsCallback {
	/**
	 * These are static and set once by initItems. They decide whether a fourth, message-scan item
	 * and checkbox exist.
	 */
	private static boolean messageScanSupported = true;
	private static boolean noTelephony = false;
	private Context context;
	private Preference.OnPreferenceChangeListener listener;
	private SettingsBaseFragment fragment;
	/**
	 * Shared by every instance and built only on first use, so all controllers see the same item
	 * order.
	 */
	private static ArrayList<OasScanItem> items = null;
	private ArrayList<CheckBoxPreference> checkBoxes = new ArrayList<CheckBoxPreference>(4);
	private CheckBoxPreference pupScanPref = null;
	private CheckBoxPreference oasSwitchPref = null;
	private VsmConfig config = null;

	public static OasPreferenceController create(Context context) {
		return new OasPreferenceController(context);
	}

	public static OasPreferenceController createWithListener(SettingsBaseFragment fragment,
			Preference.OnPreferenceChangeListener listener) {
		return new OasPreferenceController(fragment, listener);
	}

	/**
	 * A controller without a fragment has no checkboxes, so only config-level methods such as
	 * setOasEnabled are meaningful on it.
	 */
	private OasPreferenceController(Context context) {
		this.context = context.getApplicationContext();
		config = VsmConfig.getInstance(this.context);
		initItems();
	}

	private OasPreferenceController(SettingsBaseFragment fragment, Preference.OnPreferenceChangeListener listener) {
		this.context = fragment.getActivity();

		config = VsmConfig.getInstance(this.context);
		this.fragment = fragment;
		this.listener = listener;
		loadPreferences();
	}

	/**
	 * Turns OAS on. If no item box is checked, every item is checked and both its live and Last
	 * keys are set true. Otherwise only the checked items' live keys are set true. Afterwards the
	 * PUP option follows the package box at index 2.
	 */
	private void enableOasSwitch(Preference preference) {
		if (config.putString("SETTINGS", "OasSwitch", Boolean.toString(true))) {
			SettingsBaseFragment.notifySettingsChanged(context, 212);
			oasSwitchPref.setChecked(true);
			// If nothing is selected, it will select everything instead
			if (noneChecked()) {
				setAllChecked(true);
				for (OasScanItem item : items) {
					applyItemSetting(item, true);
					saveItemSetting(item, true);
				}
			} else {
				int j = 0;
				for (CheckBoxPreference checkBox : checkBoxes) {
					if (checkBox.isChecked()) {
						OasScanItem item = items.get(j);
						applyItemSetting(item, true);
					}
					j++;
				}
			}
			boolean pupItemState = checkBoxes.get(2).isChecked();
			pupScanPref.setEnabled(pupItemState);
		}
	}

	private void applyItemSetting(OasScanItem item, boolean value) {
		// A change is broadcast only when the config write succeeds.
		if (config.putString("SETTINGS", item.key, Boolean.toString(value)))
			SettingsBaseFragment.notifySettingsChanged(context, item.code);
	}

	/**
	 * The message-scan preference is touched only when it exists on this device.
	 */
	private void setPrefsEnabled(boolean enabled) {
		fragment.findPreference("pref_key_enable_oas_switch").setEnabled(enabled);
		fragment.findPreference("pref_key_enable_oas_on_insertion_scan").setEnabled(enabled);
		fragment.findPreference("pref_key_scan_sdcard_on_boot").setEnabled(enabled);
		fragment.findPreference("pref_key_oas_pup_scan").setEnabled(enabled);
		fragment.findPreference("pref_key_enable_oas_package_scan").setEnabled(enabled);
		if (messageScanSupported && !noTelephony)
			fragment.findPreference("pref_key_enable_oas_message_scan").setEnabled(enabled);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Does nothing in this class.
		return false;
	}

	/**
	 * The return value tells the framework whether to persist the new value. Turning the switch
	 * off returns false and opens dialog 1 instead; the dialog's buttons complete or drop the
	 * change.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean retval = false;
		boolean isChanged = (Boolean) newValue;
		String key = preference.getKey();

		if (key.equals("pref_key_enable_oas_switch")) {
			retval = true;
			if (isChanged)
				enableOasSwitch(preference);
			else {
				((OASSettingsFragment) fragment).dialogTag(1);
				retval = false;
			}
		} else {
			retval = true;
		}

		// Maps the preference key to an item index. Keys for the master switch and PUP keep -1,
		// and message scan keeps -1 when it is not offered.
		int index = -1;
		if (key.equals("pref_key_enable_oas_on_insertion_scan"))
			index = 0;
		else if (key.equals("pref_key_scan_sdcard_on_boot"))
			index = 1;
		else if (key.equals("pref_key_enable_oas_package_scan"))
			index = 2;
		else if (key.equals("pref_key_enable_oas_message_scan")) {
			if (messageScanSupported && !noTelephony)
				index = 3;
		} else if (key.equals("pref_key_oas_pup_scan")) {
			// PUP scan is written straight to OasPupScan and has no Last key.
			if (config.putString("SETTINGS", "OasPupScan",
					((Boolean) newValue).toString())) {
				SettingsBaseFragment.notifySettingsChanged(context, 208);
			}
		} else {
			// Any key not handled here is rejected.
			retval = false;
		}

		// The following code is to keep at lease one item is checked out
		// unless disabled all.
		if (!isChanged) {
			// For example, with only the package box still checked, unchecking it gives
			// countChecked() == 1, so dialog 2 is shown and the change is refused.
			if (countChecked() == 1 && index != -1) {
				((OASSettingsFragment) fragment).dialogTag(2);
				return false;
			}
		}

		if (index != -1) {
			OasScanItem item = items.get(index);
			CheckBoxPreference pref = checkBoxes.get(index);
			pref.setChecked(isChanged);
			applyItemSetting(item, isChanged);
			saveItemSetting(item, isChanged);
			// Unchecking package scan (index 2) also greys out the PUP option.
			if (index == 2) {
				pupScanPref.setEnabled(isChanged);
			}
		}
		return retval;
	}

	/**
	 * The result of the write is not checked, and no change is broadcast for Last keys.
	 */
	private void saveItemSetting(OasScanItem item, boolean value) {
		config.putString("SETTINGS", item.lastKey, Boolean.toString(value));
	}

	private void setAllChecked(boolean value) {
		for (CheckBoxPreference checkBox : checkBoxes) {
			checkBox.setChecked(value);
		}
	}

	/**
	 * Item order here must match the checkbox order built in loadPreferences, because both lists
	 * are indexed together.
	 */
	private void initItems() {
		if (items == null) {
			items = new ArrayList<OasScanItem>(4);
			items.add(new OasScanItem(this, "OasOninsertionScan", "OasOninsertionScanLast", 204));
			items.add(new OasScanItem(this, "OasScanSDCardOnBoot", "OasScanSDCardOnBootLast",
					206));
			items.add(new OasScanItem(this, "OasPackageScan", "OasPackageScanLast",
					202));
			Customization customization = Customization.getInstance((Context) null);
			messageScanSupported =
					customization.isFeatureEnabled(Customization$CustomizedFeature.FEATURE_SUPPORT_MESSAGE_SCAN);
			// Message scan is not offered on devices without telephony
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Devices reporting PHONE_TYPE_NONE get no message-scan item.
			noTelephony = tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
			if (messageScanSupported && !noTelephony)
				items.add(new OasScanItem(this, "OasMessageScan", "OasMessageScanLast",
						201));
		}
	}

	private int countChecked() {
		int rc = 0;
		for (CheckBoxPreference checkBox : checkBoxes)
			if (checkBox.isChecked())
				++rc;

		return rc;
	}

	private boolean noneChecked() {
		boolean rc = true;
		for (CheckBoxPreference checkBox : checkBoxes) {
			if (checkBox.isChecked()) {
				rc = false;
				break;
			}
		}

		return rc;
	}

	/**
	 * Rebinds every checkbox to its live key when the switch is on, or to its Last key when it is
	 * off. PUP stays bound to OasPupScan and is enabled only while the package box is checked.
	 */
	public void refreshPreferences() {
		boolean oasState, isChecked = true;
		String key = null;

		oasSwitchPref = fragment.bindCheckBox("pref_key_enable_oas_switch", "SETTINGS",
				"OasSwitch", listener);
		isChecked = oasSwitchPref.isChecked();
		oasState = isChecked ? true : false;
		if (oasState)
			key = "OasOninsertionScan";
		else
			key = "OasOninsertionScanLast";
		fragment.bindCheckBox("pref_key_enable_oas_on_insertion_scan",
				"SETTINGS", key, listener);

		if (oasState)
			key = "OasScanSDCardOnBoot";
		else
			key = "OasScanSDCardOnBootLast";
		fragment.bindCheckBox("pref_key_scan_sdcard_on_boot",
				"SETTINGS", key, listener);

		if (oasState)
			key = "OasPackageScan";
		else
			key = "OasPackageScanLast";
		CheckBoxPreference packageScanPreference = fragment.bindCheckBox("pref_key_enable_oas_package_scan",
				"SETTINGS", key, listener);
		pupScanPref = fragment.bindCheckBox("pref_key_oas_pup_scan",
				"SETTINGS", "OasPupScan", listener);
		pupScanPref.setEnabled(packageScanPreference.isChecked());

		if (messageScanSupported && !noTelephony) {
			if (oasState)
				key = "OasMessageScan";
			else
				key = "OasMessageScanLast";
			fragment.bindCheckBox("pref_key_enable_oas_message_scan",
					"SETTINGS", key, listener);
		}
	}

	/**
	 * Acts only when value is false. Each checked item's live key is set false and its Last key
	 * true. For example, with only box 1 checked and key 2, count is 1, so that box is also
	 * unchecked and its Last key set false.
	 */
	public void handleSwitchChange(int key, boolean value) {
		if (!value) {
			config.putString("SETTINGS", "OasSwitch", Boolean.toString(false));
			oasSwitchPref.setChecked(false);
			int firstIdx = 0;
			int count = 0;
			int i = 0;
			for (CheckBoxPreference checkBox : checkBoxes) {
				if (checkBox.isChecked()) {
					if (++count == 1)
						firstIdx = i;

					applyItemSetting(items.get(i), false);
					saveItemSetting(items.get(i), true);
				}
				i++;
			}
			if (count == 1 && key == 2) {
				checkBoxes.get(firstIdx).setChecked(false);
				saveItemSetting(items.get(firstIdx), false);
			}
			pupScanPref.setEnabled(checkBoxes.get(2).isChecked());
			SettingsBaseFragment.notifySettingsChanged(context, 212);
		}
	}

	/**
	 * Sets every item's live key, the switch and PUP to the same value without touching the Last
	 * keys or any checkboxes, so it works without a fragment.
	 */
	public void setOasEnabled(Boolean value) {
		for (OasScanItem item : items) {
			applyItemSetting(item, value);
		}
		
		config.putString("SETTINGS", "OasSwitch", value.toString());
		SettingsBaseFragment.notifySettingsChanged(context, 212);

		config.putString("SETTINGS", "OasPupScan", value.toString());
		SettingsBaseFragment.notifySettingsChanged(context, 208);

	}

	void loadPreferences() {
		try {
			// Any failure while adding the preference XML is ignored, and binding continues.
			fragment.addPreferencesFromResource(R.xml.vsm_settings_oas);
		} catch (Exception e) {
			// Do nothing.
		}

		initItems();
		// Cleared so that repeated loads don't append duplicate boxes and shift the item indices.
		checkBoxes.clear();
		if (VsmConfig.getInstance(context).isSettingsReadonly()) {
			setPrefsEnabled(false);
		}

		PreferenceCategory category = (PreferenceCategory) fragment.findPreference("pref_category_oas");

		oasSwitchPref = fragment.bindCheckBox("pref_key_enable_oas_switch",
				"SETTINGS", "OasSwitch", listener);
		boolean isChecked = oasSwitchPref.isChecked();
		boolean oasState = isChecked ? true : false;
		String key;
		// While OAS is on, a box shows its live key; while OAS is off, it shows the Last key, so
		// the user sees the remembered choices.
		if (oasState)
			key = "OasOninsertionScan";
		else
			key = "OasOninsertionScanLast";
		CheckBoxPreference pref = fragment.bindCheckBox("pref_key_enable_oas_on_insertion_scan",
				"SETTINGS", key, listener);
		checkBoxes.add(pref);

		if (oasState)
			key = "OasScanSDCardOnBoot";
		else
			key = "OasScanSDCardOnBootLast";
		pref = fragment.bindCheckBox("pref_key_scan_sdcard_on_boot", "SETTINGS",
				key, listener);
		checkBoxes.add(pref);

		if (oasState)
			key = "OasPackageScan";
		else
			key = "OasPackageScanLast";
		pref = fragment.bindCheckBox("pref_key_enable_oas_package_scan", "SETTINGS",
				key, listener);
		checkBoxes.add(pref);
		pupScanPref = fragment.bindCheckBox("pref_key_oas_pup_scan",
				"SETTINGS", "OasPupScan", listener);

		if (messageScanSupported && !noTelephony) {
			if (oasState)
				key = "OasMessageScan";
			else
				key = "OasMessageScanLast";
			pref = fragment.bindCheckBox("pref_key_enable_oas_message_scan",
					"SETTINGS", key, listener);
			checkBoxes.add(pref);
		} else {
			pref = (CheckBoxPreference) fragment.findPreference("pref_key_enable_oas_message_scan");
			category.removePreference(pref);
		}
	}
}
