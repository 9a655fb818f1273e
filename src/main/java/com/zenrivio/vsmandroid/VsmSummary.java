package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.app.AlertDialogBuilder;
import com.zenrivio.concurrent.BackgroundWorker;
import com.zenrivio.fragment.toolkit.BaseFragment;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.ScanRequests;
import com.zenrivio.vsm.config.ConfigUtils;

/**
 * Scan summary of the virus scan page: the chosen scan type, the number of installed apps it
 * covers, whether a scan is running, and a tap that explains where scan settings are changed.
 */
public class VsmSummary extends BaseFragment implements View.OnClickListener {

    final Runnable refreshRunnable = new SummaryRefreshRunnable(this);
    private final SummaryContentObserver contentObserver =
            new SummaryContentObserver(this, BackgroundWorker.getHandler());
    private volatile boolean scanning = false;
    private int pkgCount = 0;
    private String scanType = "";
    private TextView settingText = null;

    final void updateActiveScanStatus(Activity activity) {
        scanning = ScanRequests.isDeviceScanRunning(activity);
    }

    final void updatePkgCount(Activity activity) {
        pkgCount = activity.getPackageManager().getInstalledPackages(0).size();
        scanType = OdsPreferenceController.getScanTypeAbbr(activity);
    }

    final void refreshViews() {
        if (settingText != null) {
            settingText.setText(scanning ? getString(StringIds.vsm_str_scan_status_scanning)
                    : scanType + " (" + pkgCount + ")");
        }
    }

    final void closePrompt(int id) {
        dismissDialog(id);
    }

    @Override
    protected Dialog createDialog(int id) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setTitleResource(StringIds.vsm_str_menu_item_scan_summary);
        View view = LayoutInflater.from(getActivity()).inflate(Layout.vsm_popup_auto_preference, null);
        TextView detail = (TextView) view.findViewById(ViewIds.details);
        String link = getString(StringIds.vsm_popup_settings_msg_link);
        String msg = getString(StringIds.vsm_popup_settings_msg, link);
        detail.setText(msg, TextView.BufferType.SPANNABLE);
        detail.setMovementMethod(LinkMovementMethod.getInstance());
        int pos = msg.indexOf(link);
        ((Spannable) detail.getText()).setSpan(new SettingsLinkSpan(this), pos, pos + link.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setView(view);
        builder.setPositiveButton(StringIds.btn_done, 1, new DismissDialogClickListener(this));
        Dialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogDismissListener(this));
        return dialog;
    }

    @Override
    protected void onInit(Activity activity) {
        super.onInit(activity);
        layoutId = Layout.vsm_ods_summary;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        settingText = (TextView) view.findViewById(ViewIds.scan_setting_text);
        view.findViewById(ViewIds.setting_table_row).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        showDialog(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        activity.getContentResolver().registerContentObserver(
                ConfigUtils.getScanStatusUri(activity), true, contentObserver);
        contentObserver.onChange(false);
    }

    @Override
    public void onPause() {
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        super.onPause();
    }
}
