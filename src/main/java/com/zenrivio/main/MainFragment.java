/*
 * Main pane fragment that can open two modal dialogs in sequence. The first is a preference dialog
 * that shows the protection level; its Done button can then open an auto-reminder dialog. The
 * dialog field holds whichever one is showing, and the listener classes in this package clear it
 * when they dismiss it. While resumed, the fragment listens to VsmConfig so that a switch to
 * read-only settings closes the open dialog. A saved-state flag stops the first dialog from being
 * shown again after the fragment is recreated.
 */
package com.zenrivio.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.app.AlertDialogBuilder;
import com.zenrivio.fragment.toolkit.SubPaneFragment;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.vsm.config.ConfigChangeListener;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.ThreatMgr;
import com.zenrivio.vsm.sdk.VirusScanMgr;

public class MainFragment extends SubPaneFragment
		implements ConfigChangeListener {
    
    /**
     * Holds the dialog that is showing, or null; onSaveInstanceState reads it to record whether a
     * dialog was open.
     */
    Dialog dialog = null;
    /**
     * Protection level: 0 selects the on title word, 1 limited and 2 off; any other value keeps
     * the on word.
     */
    private int autoReminderState = 0;

	/**
	 * Builds the second dialog: Later uses button id 0, and No uses id 1 and persists autoReminder
	 * as false; returns null when detached.
	 */
	private Dialog createAutoReminderDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return null;

		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setLayout(0);
		builder.setTitleResource(StringIds.vsm_auto_security_reminder_dialog_msg);
		builder.setPositiveButton(StringIds.auto_security_reminder_dialog_btn_later,
				0, new ReminderLaterListener(
						this));
		builder.setNegativeButton(StringIds.auto_security_reminder_dialog_btn_no,
				1, new ReminderDisableListener(
						this, activity));

		return builder.create();
	}
	
	private Dialog createPreferenceDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return null;
        
		AlertDialogBuilder builder = new AlertDialogBuilder(
				activity);

		View view = LayoutInflater.from(activity)
				.inflate(Layout.vsm_popup_auto_preference, null);
		
        int sid;
        sid = StringIds.state_on;
        switch (autoReminderState) {
        case 0:
            sid = StringIds.state_on;
            break;
        case 1:
            sid = StringIds.vsm_state_limited;
            break;
        case 2:
            sid = StringIds.state_off;
            break;
        default:
            break;
        }
        builder.setTitle(getString(StringIds.vsm_popup_settings_title,
                getString(sid).toLowerCase()));
        
		TextView detail = (TextView) view.findViewById(ViewIds.details);
		String link = getString(StringIds.vsm_popup_settings_msg_link);
		String singleSpaceStr = getString(StringIds.vsm_popup_settings_msg, link);
		detail.setText(singleSpaceStr, TextView.BufferType.SPANNABLE);
		detail.setMovementMethod(LinkMovementMethod.getInstance());
		// Make the settings link inside the message clickable
		int pos = singleSpaceStr.indexOf(link);
		int linkLength = link.length();
		((Spannable) detail.getText()).setSpan(new PreferenceLinkSpan(
				this, activity), pos, pos + linkLength,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setView(view);
		
		builder.setPositiveButton(StringIds.btn_done, 1,
				new PreferenceDoneListener(this, activity));

		return builder.create();
	}
	
	/**
	 * Id 1 builds the preference dialog and id 2 the reminder dialog. Both are made
	 * non-cancelable, so back presses and outside taps cannot close them without the field being
	 * cleared.
	 */
	@Override
	protected Dialog createDialog(int id) {
		
		switch (id) {
		case 1:
			dialog = createPreferenceDialog();
			break;
		case 2:
            dialog = createAutoReminderDialog();
			break;
		default:
			break;
		}
		dialog.setCanceledOnTouchOutside(false);
	    dialog.setCancelable(false);
		return dialog;
	}

	@Override
	protected void onInit(Activity activity) {
		super.onInit(activity);
		licenseName = activity.getString(StringIds.feature_vsm_mainpage);
		layoutId = Layout.vsm_main;
	}
	
	@Override
	public void onSettingChanged(String key, String value) {
	    FragmentActivity activity = getActivity();
        if (activity == null)
            return;

	    if ("SettingsReadonly".equals(key)) {
			if (VsmConfig.getInstance(activity).isSettingsReadonly())	{
			    if (dialog != null) {
			        dialog.dismiss();
			        dialog = null;
			    }
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		FragmentActivity activity = getActivity();
		boolean readonly = VsmConfig.getInstance(activity)
				.isSettingsReadonly();
        // Defaults to true when nothing has been stored; ReminderDisableListener writes the string
        // false.
        boolean autoReminder = VsmConfig.getInstance(activity).getBoolean(
                "SETTINGS", "autoReminder", true);
        autoReminderState = getAutoReminderState();
        
        // Skipped after recreation when a dialog was open at save time.
        if (savedInstanceState == null ||
                !savedInstanceState.getBoolean("mfe:showing_dialog")) {
            // Show a dialog
            ThreatMgr tmgr = (ThreatMgr) VirusScanMgr.getInstance(activity).getService("sdk:ThreatMgr");
            if (tmgr != null) {
                int threatCount = tmgr.getThreatCount();
                // Requires a ThreatMgr, no threats, reminders on, a level other than 0 and
                // writable settings; e.g. level 2 with zero threats shows the dialog.
                if (threatCount <= 0 && autoReminder && autoReminderState != 0 && !readonly) {
                    showDialog(1);
                }
            }
        }

        View view = super.onCreateView(inflater, container,
				savedInstanceState);

        return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Activity activity = getActivity();
		if (activity == null) {
			
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with addListener in onResume, so settings changes are handled only while the
		// fragment is resumed.
		VsmConfig.getInstance(getActivity()).removeListener(this);
	}
	
	@Override
	public void onResume()	{
		super.onResume();
		// Catches a switch to read-only that happened while no listener was registered; here the
		// field keeps its reference.
		if (VsmConfig.getInstance(getActivity())
				.isSettingsReadonly())	{
		    if (dialog != null) {
		        dialog.dismiss();
		    }
		}
		VsmConfig.getInstance(getActivity()).addListener(this);
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mfe:showing_dialog", dialog != null);
    }

    /**
     * Returns 2, which maps to the off title, when detached.
     */
    protected int getAutoReminderState() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return 2;
        else
            return VsmConfig.getInstance(activity).getProtectionLevel();
    }
}
