/*
 * Checks the current top task once each time it runs and reports its package to the manager when
 * the package is blocked and the task is not exempt; any failure is logged and the check is
 * scheduled again through the manager.
 */
package com.zenrivio.endprotection;

import android.app.ActivityManager;
import android.content.Context;

import com.zenrivio.debug.LoggerHolder;

import java.util.List;

class LockCheckRunnable implements Runnable {

    final EndProtectionMgr manager;

    LockCheckRunnable(EndProtectionMgr mgr) {
        this.manager = mgr;
    }

    @Override
    public void run() {
        try {
            final ActivityManager am = (ActivityManager) manager.context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks only for the single most recent task; an empty list or a task without a top
            // activity throws and lands in the catch below, which posts this check again 500 ms
            // later.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            final ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);

            if (manager.isExemptTask(taskInfo)) {
                // nothing
            }
            else {
                synchronized (this) {
                    final String pkg = taskInfo.topActivity.getPackageName();
                    if (manager.isBlockedPackage(pkg)) {
                        manager.onBlockedPackage(pkg);
                    }
                } // synchronized
            } // if
        }
        catch (Exception e) {
            LoggerHolder.warn("AbsEndProtectionMgr", "mLockCheckRunnable.run()", e);
            manager.scheduleLockCheck2();
        }
    }
}
