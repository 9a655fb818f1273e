package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.os.Bundle;

import com.zenrivio.fragment.toolkit.EntryFragment;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.sdk.TrustedThreatMgr;
import com.zenrivio.vsm.sdk.TrustedThreatObserver;

/**
 * Entry of the trusted app list: its summary counts the trusted apps and follows every change
 * the trusted threat manager reports. A tap opens TrustedListView.
 */
public class VsmTrustedList extends EntryFragment implements TrustedThreatObserver {

    private TrustedThreatMgr threatManager = null;

    final void refreshList() {
        Activity activity = getActivity();
        if (activity == null || threatManager == null) {
            return;
        }
        setSummary(activity.getString(StringIds.vsm_str_trusted_list_desc) + " ("
                + threatManager.getThreats().size() + ")");
    }

    @Override
    public void onChanged() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new TrustedListRefreshRunnable(this));
        }
    }

    @Override
    protected void onInit(Activity activity) {
        super.onInit(activity);
        titleText = activity.getString(StringIds.vsm_str_trusted_list_title);
        summaryText = activity.getString(StringIds.vsm_str_trusted_list_desc);
        fragmentName = "com.zenrivio.vsmandroid.TrustedListView";
        containerId = ViewIds.subPane;
        backStackName = "trusted";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        threatManager = (TrustedThreatMgr) VirusScanMgr.getInstance(getActivity()).getService("sdk:TrustedThreatMgr");
        if (threatManager != null) {
            threatManager.addObserver(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void onDestroy() {
        if (threatManager != null) {
            threatManager.removeObserver(this);
        }
        super.onDestroy();
    }
}
