/*
 * Settings screen for the OAS options. It delegates preference edits to a controller built by
 * OasPreferenceController.createWithListener, and it listens to VsmConfig only between onResume
 * and onPause. When one of a fixed set of Oas keys changes, it refreshes its state on the UI
 * thread. createDialog returns one confirmation dialog with keep-on and turn-off buttons for any
 * id. onDestroy sets the activation status from three scan settings.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.preference.Preference;

import com.zenrivio.app.AlertDialogBuilder;
import com.zenrivio.res.StringIds;
import com.zenrivio.status.UpdateStatus;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.VsmConfig;

public class OASSettingsFragment extends SettingsBaseFragment 
implements Preference.OnPreferenceChangeListener, ConfigChangeListener
{
	ScheduleSettingsCallback prefChangeHandler;
	private VsmConfig configManager = null;
	
	// ID for dialogs
    static int oasState = -1;

	
	@Override
	public void onSettingChanged(String keyId, String value) {
		// Exact, case-sensitive matches; any other key is ignored, and a null keyId would throw
		// here.
		if (keyId.equals("OasSwitch")
				|| keyId.equals("OasMessageScan")
				|| keyId.equals("OasOninsertionScan")
				|| keyId.equals("OasScanSDCardOnBoot")
				|| keyId.equals("OasPackageScan")
				|| keyId.equals("OasScanAction")
				|| keyId.equals("OasScanCompress")
				|| keyId.equals("OasPupScan")
				|| keyId.equals("OasMessageScanLast")
				|| keyId.equals("OasOninsertionScanLast")
				|| keyId.equals("OasScanSDCardOnBootLast")
				|| keyId.equals("OasPackageScanLast")
				|| keyId.equals("OasCloudScan")) {
			refreshOasState();
		}
	}
	
	@Override
	public void finishHost() {
	}
	
	private void refreshOasState() {
		// getActivity is null once the fragment is detached, and in that case the refresh is
		// skipped; otherwise the refresh is posted to the UI thread.
		Activity host = getActivity();
		if (host != null)
			host.runOnUiThread(new OasRefreshRunnable(this));
	}
	
    @Override
    protected Dialog createDialog(int id) {
		// The id is not consulted, so every id produces the same dialog.
		AlertDialogBuilder dlgBuilder = new AlertDialogBuilder(getActivity());
		
		dlgBuilder.setTitleResource(StringIds.vsm_query_oas_off_dialog_msg);
		dlgBuilder.setCancelable(false);
		dlgBuilder.setLayout(0);
		
		dlgBuilder.setPositiveButton(StringIds.btn_let_on,
				0, new OasPositiveClickListener(this));
		
		dlgBuilder.setNegativeButton(StringIds.btn_turn_off,
				1, new OasNegativeClickListener(this));
		
		dlgBuilder.setOnCancelListener(new OasCancelListener(this));

		return dlgBuilder.create();
	}
    
	public void dialogTag(int id){
		// The id is recorded in the static oasState before the dialog is shown.
		oasState = id;
		showDialog(id);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		prefChangeHandler = OasPreferenceController.createWithListener(this, this);
		
		configManager = VsmConfig.getInstance(getActivity());
	}
	
	@Override
	public void onDestroy(){
		// Example: if OasOninsertionScan, OasMessageScan and OasPackageScan are all false the
		// status becomes 0; if any one of them, such as OasPackageScan, is true it becomes 1.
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
		// Paired with addListener in onResume, so config changes are handled only while the
		// fragment is resumed.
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
		
		// Refreshes on resume to pick up changes made while the listener was removed.
		refreshOasState();
		
		configManager.addListener(this);
	}
}
