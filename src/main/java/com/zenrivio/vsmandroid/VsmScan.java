package com.zenrivio.vsmandroid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrivio.app.IntentUtils;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.fragment.toolkit.BaseFragment;
import com.zenrivio.res.Layout;
import com.zenrivio.res.StringIds;
import com.zenrivio.res.ViewIds;

/**
 * Scan entry of the virus scan page. A tap opens the scan progress screen, which starts a manual
 * device scan; while a scan runs, its counts show here and the button stops it.
 */
public class VsmScan extends BaseFragment implements View.OnClickListener {

    Context context = null;
    boolean scanning = false;
    final Handler handler = new Handler();
    final Runnable scanPoll = new ScanPollRunnable(this);
    Button scanButton = null;
    private TextView statusText = null;
    private ProgressBar progressBar = null;

    static void handleScanResult(VsmScan owner, ScanResult2 result) {
        if (owner.statusText != null) {
            owner.statusText.setText(owner.context.getString(StringIds.vsm_str_scan_status_scanning)
                    + " " + result.scannedCount);
        }
        if (owner.progressBar != null) {
            owner.progressBar.setProgress((int) (result.progress * owner.progressBar.getMax()));
        }
    }

    final void updateScanUi() {
        if (scanButton == null) {
            return;
        }
        scanButton.setVisibility(scanning ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(scanning ? View.VISIBLE : View.GONE);
        if (!scanning) {
            statusText.setText(StringIds.vsm_str_menu_item_scan_for_threats);
        }
    }

    @Override
    protected void onInit(Activity activity) {
        super.onInit(activity);
        context = activity.getApplicationContext();
        layoutId = Layout.vsm_progress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(ViewIds.title)).setText(StringIds.vsm_str_menu_item_scan_now);
        statusText = (TextView) view.findViewById(ViewIds.summary);
        progressBar = (ProgressBar) view.findViewById(ViewIds.progress_bar);
        scanButton = (Button) view.findViewById(ViewIds.button);
        scanButton.setOnClickListener(new ScanButtonClickListener(this));
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        startActivity(IntentUtils.createIntent(getActivity(), ScanProgress.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        scanPoll.run();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(scanPoll);
        super.onPause();
    }
}
