/*
 * Settings screen for the ODS options. It delegates preference edits and activity results to a
 * controller from OdsPreferenceController.create, and it listens to VsmConfig while resumed.
 * Changes to seven Ods keys trigger a refresh that is posted to the UI thread. On destroy it sets
 * the activation status from the three OAS scan settings, using the same rule as the OAS screen.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.zenrivio.status.UpdateStatus;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.VsmConfig;

public class OdsSettingsFragment extends SettingsBaseFragment 
implements Preference.OnPreferenceChangeListener, ConfigChangeListener
{

	/**
	 * Empty hook that runs at the end of onCreate, after both the controller and configManager
	 * exist.
	 */
	protected void initPreferences() {}
	ScheduleSettingsCallback prefChangeHandler;
	private VsmConfig configManager = null;
	
	@Override
	public void onSettingChanged(String keyId, String value) {
		// Any key outside these seven is ignored.
		if (keyId.equals("OdsType")
				|| keyId.equals("OdsPackageScan")
				|| keyId.equals("OdsMessageScan")
				|| keyId.equals("OdsScanPathIndex")
				|| keyId.equals("OdsScanPathReal")
				|| keyId.equals("OdsScanCompress")
				|| keyId.equals("OdsCloudScan"))
			refreshOdsState();
	}
	
	@Override
	public void finishHost() {}
	
	private void refreshOdsState() {
		Activity host = getActivity();
		if (host != null)
			host.runOnUiThread(new SettingsFragmentRefresher(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Forwards every result to the controller, which exists only after onCreate.
		prefChangeHandler.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		prefChangeHandler = OdsPreferenceController.create(this, this);
		
		configManager = VsmConfig.getInstance(getActivity());
		
		initPreferences();
	}
	
	@Override
	public void onDestroy(){
		// The activation status depends only on the OAS settings: 0 when all three are false,
		// otherwise 1.
		boolean oas_switch = configManager.getBoolean("SETTINGS", "OasOninsertionScan", false);
		boolean oas_sms_scan = configManager.getBoolean("SETTINGS", "OasMessageScan", false);
		boolean oas_pkg_scan = configManager.getBoolean("SETTINGS", "OasPackageScan", false);
		
		if (!oas_switch && !oas_sms_scan && !oas_pkg_scan) {
			UpdateStatus.setActivationStatus(getActivity(), 0);
		} else{
			UpdateStatus.setActivationStatus(getActivity(), 1);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onPause(){
		// Balances addListener in onResume.
		configManager.removeListener(this);
		
		super.onPause();
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object objValue){
		return prefChangeHandler.onPreferenceChange(preference, objValue);
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		
		// Refreshes before registering, so the screen reflects changes made while paused.
		refreshOdsState();
		
		configManager.addListener(this);
	}
}
