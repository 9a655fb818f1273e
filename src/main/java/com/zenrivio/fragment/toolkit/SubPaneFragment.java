/*
 * A pane that refreshes itself when licenses change. It listens from onStart to onStop and runs
 * one refresh task on the UI thread for each change, including once at start. updatePremiumLabel
 * shows the premium label only when a config flag is on, the license count is neither 3 nor 4, and
 * isOffline() is true. goBack forwards to the activity's back handling while the pane is added.
 */
package com.zenrivio.fragment.toolkit;

import android.app.Activity;
import android.view.View;

import com.zenrivio.res.ViewIds;
import com.zenrivio.license.LicenseListener;
import com.zenrivio.license.LicenseManager;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.wsstorage.ConfigManager;

public class SubPaneFragment extends PaneFragment implements LicenseListener {
	/**
	 * One Runnable instance, reused for every refresh.
	 */
	private final Runnable refreshTask = new SubPaneRunnable(this);

	protected void refreshOnUiThread() {
		Activity activity = getActivity();
		
		// With no activity, such as after detach, the refresh is dropped.
		if (null != activity) {
			activity.runOnUiThread(refreshTask);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Registers with a new delegate each time and refreshes at once, so the pane reflects
		// licenses that changed while it was stopped.
		new LicenseManagerDelegate(getActivity()).addListener(this);
		onLicenseChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
		new LicenseManagerDelegate(getActivity()).removeListener(this);
	}
	
	protected void updatePremiumLabel() {
		View view;
		
		if (isAdded() && (null != (view = getView()))) {
			View label = view.findViewById(ViewIds.premium_label);
			
			if (null != label) {
				if (ConfigManager.getInstance(getActivity()).isFreemiumFeatureEnabled(1)) {
					LicenseManager licenseManager = new LicenseManagerDelegate(getActivity());
					
					if ((licenseManager.getLicenseCount() == 3) ||
						(licenseManager.getLicenseCount() == 4) ||
						(!isOffline())) {
						
						label.setVisibility(View.GONE);
					}else{
						label.setVisibility(View.VISIBLE);
					}
				}else{
					label.setVisibility(View.GONE);
				}
			}
		}
	}

	public void goBack() {
		// Ignored when the pane is not added, since getActivity() could then be null.
		if (isAdded()) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onLicenseChanged() {
		refreshOnUiThread();
	}
}
