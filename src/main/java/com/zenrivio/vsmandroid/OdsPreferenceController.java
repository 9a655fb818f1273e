/*
 * Builds and drives the on-demand scan settings screen inside a SettingsBaseFragment. init loads
 * the preference layout and removes the message-scan item when that feature is off or the device
 * has no phone radio. It then shows the stored scan type and disables the items when settings are
 * read-only or a device scan is running. onPreferenceChange saves each chosen type (0 quick, 1
 * full, 2 custom) or option to VsmConfig under SETTINGS and redraws the radio buttons and
 * custom-scan items, which are enabled only for type 2. A folder chosen in the picker comes back
 * through onActivityResult as path index 4 with the resolved path.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.telephony.TelephonyManager;

import com.zenrivio.fragment.FragmentCallback;
import com.zenrivio.res.ArrayResources;
import com.zenrivio.res.Raw;
import com.zenrivio.res.StringIds;
import com.zenrivio.utils.JniHelper;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedFeature;
import com.zenrivio.vsm.config.OnDemandOptions;
import com.zenrivio.vsm.config.VsmConfig;

import java.util.Objects;

/**
 * Controls the on-demand scan preferences.
 */
public class OdsPreferenceController implements
        Preference.OnPreferenceClickListener, ScheduleSettingsCallback {
    private Context context;
    private VsmConfig settings = null; 
    private OnDemandOptions scanConfig = null;
    private SettingsBaseFragment fragment;
    private Preference.OnPreferenceChangeListener changeListener;
    /**
     * Static, so all instances share the values set by the most recent init. Other methods check
     * both flags so they skip the message item when it was removed.
     */
    private static boolean messageScanEnabled = true;
    private static boolean noPhoneRadio = false;

    private OdsPreferenceController(SettingsBaseFragment fragment,	Preference.OnPreferenceChangeListener changeListener) {
        context = fragment.getActivity();
        settings = VsmConfig.getInstance(context);
        scanConfig = new OnDemandOptions(Objects.requireNonNull(settings),context);
        this.fragment = fragment;
        this.changeListener = changeListener;
        init();
    }

    public static OdsPreferenceController create(SettingsBaseFragment fragment, Preference.OnPreferenceChangeListener changeListener ){
        return new OdsPreferenceController(fragment,changeListener);
    }

    /**
     * Maps the stored OdsType, default 0, to an abbreviation; any value other than 0, 1 or 2 keeps
     * the full-scan abbreviation.
     */
    public static String getScanTypeAbbr(Context context) {
        int odsType = VsmConfig.getInstance(context).getInt("SETTINGS", "OdsType", 0);

        int abbrId = StringIds.vsm_ods_full_scan_abbr;
        switch (odsType) {
            case 0:
                abbrId = StringIds.vsm_ods_quick_scan_abbr;
                break;
            case 1:
                abbrId = StringIds.vsm_ods_full_scan_abbr;
                break;
            case 2:
                abbrId = StringIds.vsm_ods_custom_scan_abbr;
                break;
        }

        return context.getResources().getString(abbrId);
    }

    private void applyScanType(int scanType) {
        RadioButtonPreference prefQuickScan = (RadioButtonPreference) fragment.findPreference("pref_ods_quick_scan");
        RadioButtonPreference prefFullScan = (RadioButtonPreference) fragment.findPreference("pref_ods_full_scan");
        RadioButtonPreference prefCustomScan = (RadioButtonPreference) fragment.findPreference("pref_ods_custom_scan");

        // Listeners are attached only on the first call, detected by the quick-scan item having
        // none.
        if (null == prefQuickScan.getOnPreferenceChangeListener()) {
            prefQuickScan.setOnPreferenceChangeListener(changeListener);
            prefFullScan.setOnPreferenceChangeListener(changeListener);
            prefCustomScan.setOnPreferenceChangeListener(changeListener);
        }

        if (scanType == 0) {
            prefQuickScan.setChecked(true);
            prefFullScan.setChecked(false);
            prefCustomScan.setChecked(false);
        } else if (scanType == 1) {
            prefQuickScan.setChecked(false);
            prefFullScan.setChecked(true);
            prefCustomScan.setChecked(false);
        } else if (scanType == 2) {
            prefQuickScan.setChecked(false);
            prefFullScan.setChecked(false);
            prefCustomScan.setChecked(true);
        } else {
            // unsupported scan type: fall back to full scan
            prefQuickScan.setChecked(false);
            prefFullScan.setChecked(true);
            prefCustomScan.setChecked(false);
        }
    }

    /**
     * Index 4 shows the stored real path, and any other index shows the matching title from the
     * path-title array. Example: index 4 with OdsScanPathReal unset shows "/". The filter setting
     * carries the real path whatever the index.
     */
    private void applyCustomPath(CustomScanFilePreference pref, int pathIndex) {
        Resources resources = fragment.getResources();
        String[] scanTitles = resources.getStringArray(ArrayResources.vsm_array_scan_pathes_title);
        String pathReal = getScanPath();
        
        String path = (pathIndex == 4) ? pathReal : scanTitles[pathIndex];
        pref.setFilterSetting(new IdMessagePair(pathIndex, pathReal));
        pref.setSummary(resources.getString(StringIds.vsm_ods_file_scan_summary, path));
    }

    private void initCheckBox(String key, String prefID, boolean enable) {
        CheckBoxPreference pref = (CheckBoxPreference) fragment.findPreference(prefID);
        // A missing key defaults to true.
        boolean result = settings.getBoolean("SETTINGS", key, true);
        pref.setOnPreferenceChangeListener(changeListener);
        pref.setChecked(result);
        pref.setEnabled(enable);
    }

    private void updateScanItems(boolean enable) {
        initCheckBox("OdsPackageScan", "pref_key_ods_app", enable);

        if (messageScanEnabled && !noPhoneRadio) {// has_phone_radio
            initCheckBox("OdsMessageScan", "pref_key_ods_msg", enable);
        }

        // Defaults to path index 3 when none is stored.
        int pathIndex = settings.getInt("SETTINGS", "OdsScanPathIndex", 3);
        CustomScanFilePreference customScanFilePreference = (CustomScanFilePreference) fragment.findPreference("pref_key_ods_path");
        customScanFilePreference.setSettingsFragment(fragment);
        customScanFilePreference.setHostFragment((FragmentCallback) fragment.getActivity());
        customScanFilePreference.setOnPreferenceChangeListener(changeListener);
        customScanFilePreference.setEnabled(enable);
        customScanFilePreference.setOnPreferenceClickListener(this);
        applyCustomPath(customScanFilePreference, pathIndex);
    }

    private void init() {

        boolean isSettingsReadonly ;
        try {
            // The layout must be added before any findPreference call; an exception here is caught
            // and ignored.
            fragment.addPreferencesFromResource(Raw.vsm_settings_ods);
        } catch (Exception e) {
        }

        PreferenceCategory categ = (PreferenceCategory) fragment.findPreference("pref_category_ods");

        Customization customization = Customization.getInstance((Context) null);
        // Sets the shared static flags before the methods below read them.
        messageScanEnabled = customization.isFeatureEnabled(Customization$CustomizedFeature.FEATURE_SUPPORT_MESSAGE_SCAN);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        noPhoneRadio = (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE); // No Radio?

        CheckBoxPreference quickPref = (CheckBoxPreference) fragment.findPreference("pref_ods_quick_scan");
        if (quickPref != null && noPhoneRadio) { // Change the description here for no phone
            quickPref.setSummary(StringIds.vsm_ods_quick_scan_summary_no_sim);
        }

        if (!messageScanEnabled || noPhoneRadio) { // no_messaging or no radio
            categ.removePreference(fragment.findPreference("pref_key_ods_msg"));
        }

        int onDemandType = settings.getInt("SETTINGS", "OdsType", 0);
        applyScanType(onDemandType);
        // Custom-scan items are editable only when the stored type is custom (2).
        updateScanItems(onDemandType == 2);

        // With read-only settings, every scan item is disabled; otherwise the items are disabled
        // only while a device scan runs.
        isSettingsReadonly = VsmConfig.getInstance(context).isSettingsReadonly();
        if (isSettingsReadonly)
            setScanPrefsEnabled(false);
        else
            setScanPrefsEnabled(!ScanRequests.isDeviceScanRunning(context));
    }

    private void saveScanType(int scanType) {
        // Stored as a string and read back with getInt elsewhere in this class.
        settings.putString("SETTINGS", "OdsType", Integer.toString(scanType));
    }

    private void onMessageScanChanged(boolean enable) {
        if (messageScanEnabled && !noPhoneRadio) {
            String enableStr = Boolean.valueOf(enable).toString();
            // Notification is sent only when putString reports success.
            if( settings.putString("SETTINGS", "OdsMessageScan", enableStr) ){
                SettingsBaseFragment.notifySettingsChanged(context, 101);
            }
        }
    }

    private void applyQuickScanMode() {
        // Quick (0) and full (1) are set without options; only custom (2) passes a filled
        // OnDemandOptions.
        VsmConfig.getInstance(context).setOnDemandType(0, null);
    }

    private void onScanPathIndexChanged(int pathIndex) {
        // -1 means no index was chosen, so nothing is stored.
        if (pathIndex != -1) {
            String pathIndexStr = Integer.valueOf(pathIndex).toString();
            if( settings.putString("SETTINGS", "OdsScanPathIndex", pathIndexStr) ){
                SettingsBaseFragment.notifySettingsChanged(context, 106);
            }
        }
    }

    private void onPackageScanChanged(boolean enable) {
        String enableStr = Boolean.valueOf(enable).toString();
        if( settings.putString("SETTINGS", "OdsPackageScan", enableStr) ){
            SettingsBaseFragment.notifySettingsChanged(context, 102);
        }
    }

    private void applyFullScanMode() {
        VsmConfig.getInstance(context).setOnDemandType(1, null);
    }

    private void setScanPrefsEnabled(boolean enable) {
        fragment.findPreference("pref_ods_quick_scan").setEnabled(enable);
        fragment.findPreference("pref_ods_full_scan").setEnabled(enable);
        fragment.findPreference("pref_ods_custom_scan").setEnabled(enable);
        fragment.findPreference("pref_key_ods_path").setEnabled(enable);    	
        fragment.findPreference("pref_key_ods_app").setEnabled(enable);

        if (messageScanEnabled && !noPhoneRadio)
            fragment.findPreference("pref_key_ods_msg").setEnabled(enable);
    }

    /**
     * Copies the stored package, message and path settings into scanConfig, turns on
     * compressed-file scanning and registers the result as the custom (2) type.
     */
    private void saveScanConfig() {
        boolean packageScan = settings.getBoolean("SETTINGS", "OdsPackageScan", true);
        scanConfig.packageScan = packageScan;

        boolean messageScan = settings.getBoolean("SETTINGS", "OdsMessageScan", true);
        scanConfig.messageScan = messageScan;

        int scanPathIndex = settings.getInt("SETTINGS", "OdsScanPathIndex", 3);
        scanConfig.scanPathIndex = scanPathIndex;
        scanConfig.compress = true; // scan inside compressed files for ODS
        scanConfig.scanPathReal = getScanPath();
        settings.setOnDemandType(2, scanConfig);
    }

    private String getScanPath() {
        String path = settings.getString("SETTINGS", "OdsScanPathReal");
        // Falls back to "/" when no real path is stored.
        return ( path==null ) ? "/" : path;
    }

    /**
     * Only redraws the radio buttons; the custom-scan items keep their enabled state.
     */
    public void refresh(){
        int onDemandType = settings.getInt("SETTINGS", "OdsType", 0);
        applyScanType(onDemandType);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Other request codes return false. This code returns true whether or not a path came
        // back.
        if( requestCode != CustomScanFilePreference.defaultLevel )// call from folder select dialog?
            return false;
        
        if (resultCode ==  Activity.RESULT_OK && data != null) {
            
            String pathToScan = data.getStringExtra("retValue");
            // The chosen path is resolved through symbolic links; a null result leaves the
            // preference unchanged.
            pathToScan = JniHelper.resolveSymLink(pathToScan);

            if (pathToScan != null) {
                CustomScanFilePreference pref = (CustomScanFilePreference) fragment.findPreference("pref_key_ods_path");
                pref.setFilterSetting(new IdMessagePair(4, pathToScan));
                pref.refreshList();
            }
        }
        
        return true;
    }

    @Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean ret = true;
		String key= preference.getKey();

		// Quick and full set VsmConfig's type, the radio buttons and the stored OdsType, then
		// disable the custom items. Custom first builds options from stored settings and then
		// enables the items.
		if (key.equals("pref_ods_quick_scan")) {
			applyQuickScanMode();
			applyScanType(0);
			saveScanType(0);
			updateScanItems(false);
		} else if (key.equals("pref_ods_full_scan")) {
			applyFullScanMode();
			applyScanType(1);
			saveScanType(1);
			updateScanItems(false);
		} else if (key.equals("pref_ods_custom_scan")) {
			saveScanConfig();
			applyScanType(2);
			saveScanType(2);
			updateScanItems(true);
		} else if (key.equals("pref_key_ods_app")) {
			onPackageScanChanged((Boolean) newValue);
		} else if (key.equals("pref_key_ods_msg")) {
			onMessageScanChanged((Boolean) newValue);
		} else if (key.equals("pref_key_ods_path")) {
			// The pair's code is the path index and its message is the real path. Index 4 also
			// stores the real path. With -1, the stored index is used to redraw the summary.
			final IdMessagePair filterSetting = (IdMessagePair) newValue;
			final int pathIndex = filterSetting.code;
			onScanPathIndexChanged(pathIndex);
			if( pathIndex == 4 &&
					settings.putString("SETTINGS", "OdsScanPathReal", filterSetting.message) ) {
				SettingsBaseFragment.notifySettingsChanged(context, 106);
			}

			applyCustomPath((CustomScanFilePreference) preference,
					pathIndex != -1 ? pathIndex : settings.getInt("SETTINGS", "OdsScanPathIndex", 3));
		}else{
			// Keys not handled here report false.
			ret = false;
		}
		
		return ret;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
        int pathIndex = settings.getInt("SETTINGS", "OdsScanPathIndex", 3);
        applyCustomPath((CustomScanFilePreference) preference, pathIndex);
		// Returning false lets the preference's default click handling run after the summary is
		// refreshed.
		return false;
	}

}
