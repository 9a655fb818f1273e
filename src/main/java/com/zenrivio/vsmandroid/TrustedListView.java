/*
 * Lists trusted apps from the TrustedThreatMgr service. onCreate registers this fragment as
 * observer, and onChanged posts a TrustedListRefresher to the UI thread. refreshList reloads
 * threats, then shows either the empty text or the summary and sets the premium label. The
 * uninstall prompt is driven by the uninstallApp, uninstallPkg and uninstallPos fields. They are
 * saved in onSaveInstanceState, reopen the prompt in onActivityCreated after recreation, and are
 * cleared by onUninstallDone. onDestroy removes the observer and dismisses any open prompt.
 */
package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.app.AlertDialog2;
import com.zenrivio.app.AlertDialogBuilder;
import com.zenrivio.dsf.threat.ActivityResultBroker;
import com.zenrivio.fragment.toolkit.SubPaneFragment;
import com.zenrivio.license.LicenseManager;
import com.zenrivio.license.LicenseManagerDelegate;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.vsm.sdk.TrustedThreat;
import com.zenrivio.vsm.sdk.TrustedThreatMgr;
import com.zenrivio.vsm.sdk.TrustedThreatObserver;
import com.zenrivio.vsm.sdk.VirusScanMgr;

import java.util.List;

public class TrustedListView extends SubPaneFragment implements TrustedThreatObserver {
	
	Context appContext = null;
	/**
	 * Set by refreshList from the manager and null until then; refreshList treats null like an
	 * empty list.
	 */
	List<TrustedThreat> threats = null;
	private View rootView = null;
	/**
	 * -1 means no uninstall is pending, and onUninstallDone acts only when it is not -1.
	 */
	int uninstallPos = -1;
	String uninstallPkg = "";
	String uninstallApp = "";
	private TrustedThreatMgr threatManager = null;
	private ListView listView = null;
	private TextView summaryView = null;
    private TextView premiumLabel = null;
	private AlertDialog2 uninstallDialog = null;
	TrustedAppListAdapter adapter = null;

	/**
	 * Records the target before showing the dialog, so the fields can be saved and the prompt
	 * rebuilt if the fragment is recreated while it is open.
	 */
	void startUninstallPrompt(String appName, String pkgName, int pos) {
		uninstallPkg = pkgName;
		uninstallApp = appName;
		uninstallPos = pos;
		showUninstallDialog(uninstallApp);
	}
	
    private void showUninstallDialog(String appName) {
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.getActivity());
		// The same listener handles the positive, negative and cancel events.
		TrustedListDialogListener clickListener = new TrustedListDialogListener(this);
		alertDialogBuilder.setMessageResource(StringIds.vsm_str_uninstall_pup);
		Resources res = getActivity().getResources();
		alertDialogBuilder.setMessage(res.getString(StringIds.vsm_str_query_uninstall_pup, appName));
		alertDialogBuilder.setPositiveButton(StringIds.vsm_str_yes, 0, clickListener);
		alertDialogBuilder.setNegativeButton(StringIds.vsm_str_no, 1, clickListener);
		alertDialogBuilder.setOnCancelListener(clickListener);
		// Kept in uninstallDialog so onDestroy can dismiss it.
		uninstallDialog = alertDialogBuilder.create();
		uninstallDialog.show();
	}
	
	void onUninstallDone(boolean success) {
		// Runs only for a successful uninstall of a recorded target; otherwise the fields stay as
		// they were.
		if ( uninstallPkg != null && uninstallPos != -1 && success ) {
			// The empty-text or summary update happens only if the manager still reports the
			// package as trusted, while the adapter is notified either way. threats is not
			// reloaded here, so its size is the one from the last refreshList.
			if ( threatManager.isTrusted(uninstallPkg) ) {
				if ( threats.size() == 0 ) {
					this.setEmptyText(getString(StringIds.vsm_str_trusted_app_list_empty));
					TextView emptyView = (TextView) rootView.findViewById(android.R.id.empty);
					ListView listView = this.findListView();
					listView.setEmptyView(emptyView);
				} else {
					summaryView.setText(StringIds.vsm_str_trusted_app_summary);
				}
			}
			adapter.notifyDataSetChanged();
			// Clearing the fields means a later onSaveInstanceState stores a null app name, so no
			// prompt is reopened on recreation.
			uninstallPos = -1;
			uninstallPkg = null;
			uninstallApp = null;
		}
	}

	final void refreshList() {
		if (threatManager != null) {
			threats = threatManager.getThreats();
			// The list is told before setEmptyView below lays it out against the new content.
			adapter.notifyDataSetChanged();
		}
		// Null or empty threats point the list at the android.R.id.empty view with the empty-list
		// text; otherwise the summary text is shown.
		if (threats == null || threats.size() == 0) {
			this.setEmptyText(getString(StringIds.vsm_str_trusted_app_list_empty));
			TextView emptyView = (TextView) rootView.findViewById(android.R.id.empty);
			ListView listView = this.findListView();
			listView.setEmptyView(emptyView);
		} else {
			summaryView.setText(StringIds.vsm_str_trusted_app_summary);
		}
        if ( premiumLabel!= null ) {
            LicenseManager licMgr = new LicenseManagerDelegate(appContext);
            // The label is shown only when the license count is neither 3 nor 4 and the feature
            // named by StringIds.feature_vsm is expired. For example, a count of 3 hides it even
            // if expired.
            if ( licMgr.getLicenseCount() != 3 &&
                 licMgr.getLicenseCount() != 4 &&
                 licMgr.isExpired(getString(StringIds.feature_vsm)) ) {
                premiumLabel.setVisibility(View.VISIBLE);
            } else {
                premiumLabel.setVisibility(View.GONE);
            }
        }
	}
	
	@Override
	public void onChanged() {
		final Activity activityObject = this.getActivity();
		// Observer callbacks that arrive after detach find no activity and are dropped.
		if (activityObject != null) {
			activityObject.runOnUiThread(new TrustedListRefresher(this));
		}
	}
	
	@Override
	protected void onInit(Activity activity) {
		super.onInit(activity);
		// layoutId is set for the superclass. appContext is read by onCreate's service lookup and
		// by refreshList for the license check.
		this.layoutId = Layout.trusted_list_view;
		appContext = activity.getApplicationContext();
	}
	
	protected void setEmptyText(CharSequence text) {
		View textView = rootView.findViewById(android.R.id.empty);
		// Does nothing when the layout has no TextView with android.R.id.empty.
		if ( textView != null && textView instanceof TextView ) {
			((TextView) textView).setText(text);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			this.uninstallApp = savedInstanceState.getString("com.zenrivio.vsmandroid.TrustedListView.StatUninstApp");
			this.uninstallPkg = savedInstanceState.getString("com.zenrivio.vsmandroid.TrustedListView.StatUninstPkg");
			this.uninstallPos = savedInstanceState.getInt("com.zenrivio.vsmandroid.TrustedListView.StatUninstPos");
			// Only a non-null, non-empty saved app name reopens the prompt, which uses the saved
			// package and position.
			if (this.uninstallApp != null && this.uninstallApp.length() != 0) {
				startUninstallPrompt(this.uninstallApp, this.uninstallPkg, this.uninstallPos);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed to ActivityResultBroker after the superclass has handled it.
		ActivityResultBroker.getInstance().dispatchResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null manager means no observer is registered, and refreshList then keeps whatever
		// threats already holds.
		threatManager = (TrustedThreatMgr) VirusScanMgr.getInstance(appContext).getService("sdk:TrustedThreatMgr");
		if (threatManager != null) {
			threatManager.addObserver(this);
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		summaryView = (TextView) rootView.findViewById(ViewIds.pageSummary);
        premiumLabel = (TextView) rootView.findViewById(ViewIds.premium_label);
		adapter = new TrustedAppListAdapter(this, getActivity());
		// refreshList uses rootView, summaryView and adapter, so all must be assigned before this call.
		this.refreshList();
		listView = (ListView) rootView.findViewById(android.R.id.list);
		// All list caching is turned off before the adapter is attached.
		listView.setAnimationCacheEnabled(false);
		listView.setAlwaysDrawnWithCacheEnabled(false);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setAdapter(adapter);
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		if (threatManager != null) {
			// Removing the observer stops onChanged from posting refreshes for a destroyed
			// fragment. The open prompt is dismissed so it does not remain after the fragment is
			// gone.
			threatManager.removeObserver(this);
		}
		if (uninstallDialog != null) {
			uninstallDialog.dismiss();
			uninstallDialog = null;
		}
        super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume in addition to the observer-driven refreshes.
		refreshList();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// After a finished uninstall these store null and -1, which keeps onActivityCreated from
		// reopening the prompt.
		outState.putString("com.zenrivio.vsmandroid.TrustedListView.StatUninstApp", uninstallApp);
		outState.putString("com.zenrivio.vsmandroid.TrustedListView.StatUninstPkg", uninstallPkg);
		outState.putInt("com.zenrivio.vsmandroid.TrustedListView.StatUninstPos", uninstallPos);	}
	
	protected ListView findListView() {
		// Returns null until onCreateView has made the fragment's view.
		View tempView = rootView;
		if (tempView != null) {
			return (ListView) tempView.findViewById(android.R.id.list);
		}
		return null;
	}

}
