package com.zenrivio.vsmandroid;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.NamedEntry;
import com.zenrivio.vsm.sdk.VirusScanMgr;
import com.zenrivio.vsm.config.VsmConfig;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsmandroid.retain.RetainableActivity;

/**
 * Shows a manual definition update. A new update starts only when none is running; the screen
 * follows the running task and closes when it finishes or when the user leaves it.
 */
public class UpdateProgress extends RetainableActivity {
    boolean active = false;
    final Handler handler = new Handler();
    McsUpdateMgr.Status status = McsUpdateMgr.Status.Ready;
    TextView statusText = null;
    ProgressBar progressBar = null;
    Button actionButton = null;
    View buttonBar = null;
    McsUpdateMgr updateManager = null;
    String previousPackage = null;
    private final UpdateMgrObserver statusListener = new UpdateStatusListener(this);
    private final UpdateMgrObserver finishListener = new UpdateProgressListener(this);

    final void updateProgress(int delayMillis) {
        handler.postDelayed(new UpdateStatusRunnable(this), delayMillis);
    }

    final void finishUpdate() {
        active = false;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.vsm_update);
        statusText = (TextView) findViewById(ViewIds.id_update_status);
        progressBar = (ProgressBar) findViewById(ViewIds.id_update_progress_bar);
        actionButton = (Button) findViewById(ViewIds.id_update_now);
        actionButton.setOnClickListener(new UpdateCancelListener(this));
        buttonBar = findViewById(ViewIds.btn_bar);
        findViewById(ViewIds.id_update_hide).setOnClickListener(new UpdateRetryListener(this));
        updateManager = (McsUpdateMgr) VirusScanMgr.getInstance(getApplicationContext()).getService("sdk:McsUpdateMgr");
        if (updateManager == null) {
            finish();
            return;
        }
        previousPackage = updateManager.getVersion();
        updateManager.addObserver(statusListener);
        updateManager.addObserver(finishListener);
        if (updateManager.getCurrentTask() == null) {
            updateManager.startUpdate(new NamedEntry("UpdateManual", 2,
                    VsmConfig.getInstance(getApplicationContext()).getUpdateUrl(), null), null);
        }
        if (updateManager.getCurrentTask() != null) {
            status = updateManager.getCurrentTask().getStatus();
        }
        updateProgress(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (updateManager != null) {
            updateManager.removeObserver(statusListener);
            updateManager.removeObserver(finishListener);
        }
        super.onDestroy();
    }
}
