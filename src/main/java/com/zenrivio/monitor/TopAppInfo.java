package com.zenrivio.monitor;

import android.app.ActivityManager;

public final class TopAppInfo {
    public String packageName;
    public ActivityManager.RunningTaskInfo taskInfo;
    /**
     * True when the top package's process had oom adj 0 at the last check.
     */
    boolean foreground;
}
