package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrivio.app.IntentUtils;
import com.zenrivio.fragment.toolkit.BaseFragment;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.UpdateStatusUtils;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;

/**
 * Update entry of the virus scan page: definition version, last check date, an update now button
 * and, while an update runs, its status, progress and a cancel button.
 */
public class VsmUpdate extends BaseFragment implements View.OnClickListener {

    McsUpdateMgr updateMgr = null;
    McsUpdateMgr.Status status = McsUpdateMgr.Status.Ready;
    long finishTime = 0;
    boolean inProgress = false;
    final Handler handler = new Handler();
    final Runnable progressRunnable = new UpdateProgressRunnable(this);
    private final UpdateMgrObserver updateListener = new VsmUpdateListener(this);
    private TextView versionText = null;
    private TextView checkDateText = null;
    private TextView statusText = null;
    private ProgressBar progressBar = null;
    private Button updateButton = null;
    private Button cancelButton = null;

    final void scheduleRefresh(long delayMillis) {
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, delayMillis);
    }

    final void refreshViews() {
        Activity activity = getActivity();
        if (activity == null || versionText == null) {
            return;
        }
        versionText.setText(activity.getString(StringIds.vsm_str_sdb_ver_lable)
                + " " + (updateMgr != null ? updateMgr.getVersion() : ""));
        String checked = VsmConfig.getInstance(activity).getString("UPDATE", "LastCheckDate");
        checkDateText.setText(activity.getString(StringIds.vsm_str_update_last_check_date) + " "
                + (checked == null ? activity.getString(StringIds.vsm_str_update_never_update)
                        : DateFormat.getDateFormat(activity).format(Long.valueOf(checked))));
        statusText.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        updateButton.setEnabled(!inProgress);
        if (inProgress) {
            statusText.setText(activity.getString(getStatusText(status))
                    + (status == McsUpdateMgr.Status.Succeeded ? updateMgr.getVersion() : ""));
            progressBar.setProgress((int) (UpdateStatusUtils.getUpdateProgress(activity) * progressBar.getMax()));
        }
    }

    private int getStatusText(McsUpdateMgr.Status s) {
        switch (s) {
        case Downloading:
            return StringIds.vsm_str_update_status_downloading;
        case Installing:
            return StringIds.vsm_str_update_status_installing;
        case Canceling:
            return StringIds.vsm_str_update_status_canceling;
        case Canceled:
            return StringIds.vsm_str_update_result_canceled;
        case Failed:
            return StringIds.vsm_str_update_result_failed;
        case Succeeded:
            return StringIds.vsm_str_update_result_new_package;
        default:
            return StringIds.vsm_str_update_status_connecting;
        }
    }

    @Override
    protected void onInit(Activity activity) {
        super.onInit(activity);
        layoutId = Layout.update_progress_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateMgr = (McsUpdateMgr) VirusScanMgr.getInstance(getActivity()).getService("sdk:McsUpdateMgr");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        versionText = (TextView) view.findViewById(ViewIds.id_update_sdb_ver);
        checkDateText = (TextView) view.findViewById(ViewIds.id_update_last_check_date);
        statusText = (TextView) view.findViewById(ViewIds.id_update_status);
        progressBar = (ProgressBar) view.findViewById(ViewIds.id_update_progress_bar);
        updateButton = (Button) view.findViewById(ViewIds.id_update_now);
        updateButton.setOnClickListener(this);
        cancelButton = (Button) view.findViewById(ViewIds.cancel_button);
        cancelButton.setOnClickListener(new CancelUpdateClickListener(this));
        return view;
    }

    /**
     * Opens the update progress screen, which starts a manual update.
     */
    @Override
    public void onClick(View v) {
        startActivity(IntentUtils.createIntent(getActivity(), UpdateProgress.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (updateMgr != null) {
            updateMgr.addObserver(updateListener);
        }
        scheduleRefresh(0);
    }

    @Override
    public void onStop() {
        if (updateMgr != null) {
            updateMgr.removeObserver(updateListener);
        }
        handler.removeCallbacks(progressRunnable);
        super.onStop();
    }
}
