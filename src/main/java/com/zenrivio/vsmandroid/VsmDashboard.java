package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.fragment.toolkit.BaseFragment;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.ThreatMgr;

/**
 * Dashboard of the virus scan page: the threat count, which opens the infection alert when
 * threats are present, and the dates of the last scan and update.
 */
public class VsmDashboard extends BaseFragment {

    private final Handler handler = new Handler();
    private final Runnable refresher = new DashboardRefresher(this);
    private TextView threatText = null;
    private TextView lastScanText = null;
    private TextView lastUpdateText = null;
    private View threatRow = null;

    final void refreshDashboard() {
        Activity activity = getActivity();
        if (activity == null || threatText == null) {
            return;
        }
        ThreatMgr threatMgr = (ThreatMgr) VirusScanMgr.getInstance(activity).getService("sdk:ThreatMgr");
        int count = threatMgr != null ? threatMgr.getThreatCount() : 0;
        if (count == 0) {
            threatText.setText(StringIds.vsm_str_no_threats_found);
        } else if (count == 1) {
            threatText.setText(StringIds.vsm_str_1_threat_found);
        } else {
            threatText.setText(activity.getString(StringIds.vsm_str_threats_found, Integer.toString(count)));
        }
        threatRow.setClickable(count > 0);
        lastScanText.setText(formatDate(activity, "SCAN", "LastScanDate"));
        lastUpdateText.setText(formatDate(activity, "UPDATE", "LastUpdateDate"));
    }

    private String formatDate(Activity activity, String section, String key) {
        String value = VsmConfig.getInstance(activity).getString(section, key);
        try {
            return DateFormat.getDateFormat(activity).format(Long.valueOf(value));
        } catch (NumberFormatException e) {
            return value == null ? activity.getString(StringIds.vsm_str_update_never_update) : value;
        }
    }

    @Override
    protected void onInit(Activity activity) {
        super.onInit(activity);
        layoutId = Layout.dashboard_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        threatText = (TextView) view.findViewById(ViewIds.threat_status_text);
        lastScanText = (TextView) view.findViewById(ViewIds.last_scan_text);
        lastUpdateText = (TextView) view.findViewById(ViewIds.last_update_text);
        threatRow = view.findViewById(ViewIds.threat_table_row);
        threatRow.setOnClickListener(new DashboardScanAlertListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(refresher);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(refresher);
        super.onPause();
    }
}
