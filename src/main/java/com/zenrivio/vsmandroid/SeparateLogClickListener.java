/*
 * Toggles the separate detection log by counting clicks in the fragment's menuState. When the log
 * is on, the second click turns it off. When it is off, the seventh click clears any old log and
 * starts it. The config flag is written even when no logger instance is returned.
 */
package com.zenrivio.vsmandroid;

import android.view.View;
import android.widget.Toast;

import com.zenrivio.app.ToastUtils;
import com.zenrivio.vsm.config.VsmConfig;

class SeparateLogClickListener implements View.OnClickListener {
    final LogFragment fragment;

    SeparateLogClickListener(LogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        VsmConfig config = VsmConfig.getInstance(fragment.appContext);
        boolean separateLog = config.getBoolean("SETTINGS", "SeparateLog", false);
        SeparateDetectionLogger separateDetectionLog;
        if (separateLog) {
            // Starting from menuState 0, the first click gives 1 and the second gives 2, which
            // disables the log and resets the counter.
            ++fragment.menuState;
            if (2 == fragment.menuState)
            {
                // Disable separate log
                fragment.menuState = 0;
                separateDetectionLog = SeparateDetectionLogger.getInstance(fragment.appContext);
                if (separateDetectionLog != null)
                {
                    separateDetectionLog.stop();
                    ToastUtils.makeText(fragment.appContext, "Separate detection log disabled", Toast.LENGTH_SHORT).show();
                }
                config.putString("SETTINGS", "SeparateLog", String.valueOf(false));
            }
        } else {
            // From 0, clicks raise the count to 7, which enables the log; a counter left over from
            // earlier clicks needs fewer clicks.
            ++fragment.menuState;
            if (7 == fragment.menuState)
            {
                // Enable separate log
                fragment.menuState = 0;
                separateDetectionLog = SeparateDetectionLogger.getInstance(fragment.appContext);
                if (separateDetectionLog != null)
                {
                    // The previous log is cleared before starting, so a new session begins empty.
                    separateDetectionLog.clearLog();
                    separateDetectionLog.start();
                    ToastUtils.makeText(fragment.appContext, "Separate detection log enabled", Toast.LENGTH_SHORT).show();
                }
                config.putString("SETTINGS", "SeparateLog", String.valueOf(true));
            }
        }
    }
}
