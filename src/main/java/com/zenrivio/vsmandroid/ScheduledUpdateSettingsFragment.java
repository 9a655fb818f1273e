/*
 * Shows the scheduled-update settings and keeps their summaries current. While resumed it is a
 * VsmConfig listener, and changes to the four Osu keys post a ScheduledUpdateRefreshTask through
 * runOnUiThread. Preference edits go to the handler from ScheduledUpdateSettings.create.
 * disableSchedule shows a non-cancelable dialog with separate enable, disable and cancel
 * listeners. onDestroy sets the activation status from the on-access scan flags.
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

/**
 * Settings screen for the scheduled update. It refreshes its summaries whenever one of the
 * scheduled-update config keys changes.
 */
public class ScheduledUpdateSettingsFragment extends SettingsBaseFragment implements Preference.OnPreferenceChangeListener, ConfigChangeListener {

	ScheduleSettingsCallback prefHandler;
    private VsmConfig vsmConfig = null;


	private void updateSummaries() {
		// A detached fragment has no activity, so the refresh is skipped instead of being posted.
		Activity activityObject = this.getActivity();
		if (activityObject != null) {
			activityObject.runOnUiThread(new ScheduledUpdateRefreshTask(this));
		}
	}

	protected void setupPreferences() {
	}

	@Override
	public void onSettingChanged(String key, String value) {
		// Only these four scheduled-update keys trigger a refresh. All other keys are ignored.
		if (key.equals("OsuSwitch")
				|| key.equals("OsuInterval")
				|| key.equals("OsuTriggerDate")
				|| key.equals("OsuTriggerTime")) {
			updateSummaries();
		}
	}

	@Override
	protected Dialog createDialog(int id) {
		// The id argument is not consulted; disableSchedule requests id 0 and gets this dialog.
		AlertDialogBuilder builder = new AlertDialogBuilder(this.getActivity());

		builder.setMessageResource(StringIds.vsm_query_osu_off_dialog_msg);
		builder.setCancelable(false);
		builder.setLayout(0);
		builder.setPositiveButton(StringIds.btn_let_on, 0, new ScheduledUpdateEnableListener(this));
		builder.setNegativeButton(StringIds.btn_turn_off, 1, new ScheduledUpdateDisableListener(this));
		builder.setOnCancelListener(new ScheduledUpdateCancelListener(this));

		return builder.create();
	}
	

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		prefHandler = ScheduledUpdateSettings.create(this, this);
	    vsmConfig = VsmConfig.getInstance(this.getActivity());

		setupPreferences();
	}

	@Override
	public void onDestroy() {
		// update the protection status from the on-access scan settings
		boolean OnInsertionScanEnabled = vsmConfig.getBoolean("SETTINGS",
				"OasOninsertionScan", false);
		boolean OnMessageScanEnabled = vsmConfig.getBoolean("SETTINGS",
				"OasMessageScan", false);
		boolean OnPackageScanEnabled = vsmConfig.getBoolean("SETTINGS",
				"OasPackageScan", false);
		// All three flags false gives status 0; any single true flag, e.g. message scan only,
		// gives 1. Missing keys count as false.
		if (!OnInsertionScanEnabled && !OnPackageScanEnabled && !OnMessageScanEnabled) {
			UpdateStatus.setActivationStatus(this.getActivity(), 0);
		} else {
			UpdateStatus.setActivationStatus(this.getActivity(), 1);
		}
		super.onDestroy();
	}


	@Override
	public void onPause() {
		// Unregistering here matches addListener in onResume, so no config callbacks reach a
		// paused fragment.
		vsmConfig.removeListener(this);
		super.onPause();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return prefHandler.onPreferenceChange(preference, newValue);
	}

	@Override
	public void onResume() {
		// The refresh runs before addListener, so edits made while paused still appear even though
		// no callback reported them.
		super.onResume();
		// Set up a listener whenever a key changes
		updateSummaries();
		vsmConfig.addListener(this);
	}

	@Override
	public void finishHost() {
	}
	
	public void disableSchedule()
	{
       showDialog(0);
	}
	
}
