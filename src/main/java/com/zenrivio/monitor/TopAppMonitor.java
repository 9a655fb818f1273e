package com.zenrivio.monitor;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenrivio.concurrent.ComparableList;
import com.zenrivio.concurrent.MeasurableHandler;
import com.zenrivio.debug.LoggerHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * Polls running tasks on a worker thread to find the top package and whether its process sits at
 * oom adj 0. Callbacks are notified in priority order when the top package changes. Polling runs
 * only while the screen is on and at least one callback is registered.
 */
public final class TopAppMonitor implements Handler.Callback, ProcessStateListener, ScreenStateListener {
    private static final int MSG_PRIO_CHECK = 0;
    /**
     * Age after which a pid's watcher is stopped and restarted: 4 s before Honeycomb MR2, 60 s
     * from then on.
     */
    private static final long idleIntervalMs = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2 ? 4 : 60) * 1000L;
    /**
     * Base polling step while the top app stays in the foreground: 1 s on older releases, 2 s
     * otherwise.
     */
    private static final long fastIntervalMs = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2 ? 1 : 2) * 1000L;
    private static final long maxBackoffMs = fastIntervalMs * 8;
    private static volatile TopAppMonitor instance;
    private final TopAppInfo topAppInfo = new TopAppInfo();
    private final ComparableList<PrioritizedCallback> callbacks = new ComparableList<PrioritizedCallback>(4, PrioritizedCallback.class);
    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, PidRecord> pidRecords = new HashMap<Integer, PidRecord>();
    private final String ownPackage;
    private Context context;
    private boolean screenOn;
    /**
     * Incremented on each refresh; pid records not stamped with the current value are dropped.
     */
    private int generation = 0;
    private final TopAppInfo resultInfo = new TopAppInfo();
    private final HandlerThread workerThread;
    private final Handler handler;
    private long delayMs = 0;

    private TopAppMonitor(Context context) {
        this.context = context.getApplicationContext();
        workerThread = new HandlerThread("appMonitor.worker");
        workerThread.setDaemon(true);
        workerThread.start();

        handler = new MeasurableHandler(workerThread.getLooper(), this);
        ownPackage = this.context.getPackageName();

        synchronized (resultInfo) {
            screenOn = ScreenStateMonitor.getInstance(this.context).registerListener(this);
        }
    }

    /**
     * Reached only from the worker thread. Reuses the cached adj when this pid was already queried
     * in the current refresh. A negative result drops the record.
     */
    private int queryOomAdj(int pid) {
        PidRecord record = pidRecords.get(pid);
        if (null == record) {
            record = new PidRecord();
            record.watcher = new ProcessPriorityWatcher(pid, this);
            record.lastCheckMs = SystemClock.elapsedRealtime();
            pidRecords.put(pid, record);
        } else {
            if (record.generation == generation) {
                return record.watcher.getAdj2();
            }
            // Watchers older than idleIntervalMs are stopped, restarted below, and their age is
            // reset.
            if (SystemClock.elapsedRealtime() > (record.lastCheckMs + idleIntervalMs)) {
                record.watcher.stop();
                record.lastCheckMs = SystemClock.elapsedRealtime();
            }
        }

        int adj = record.watcher.start();
        // Negative values, including Integer.MIN_VALUE for a missing file, are not tracked
        // further.
        if (adj < 0) {
            record.watcher.stop();
            pidRecords.remove(pid);
        } else {
            record.generation = generation;
        }

        return adj;
    }

    public static TopAppMonitor getInstance(Context context) {
        if (null == instance) {
            synchronized (TopAppMonitor.class) {
                if (null == instance) {
                    instance = new TopAppMonitor(context);
                }
            }
        }

        return instance;
    }

    /**
     * Pending checks are cancelled first, so only the newest delay applies.
     */
    private void scheduleCheck(long delayMillis) {
        handler.removeMessages(MSG_PRIO_CHECK);
        handler.sendEmptyMessageDelayed(MSG_PRIO_CHECK, delayMillis);
    }

    /**
     * Callbacks run in list order, stopping at the first that returns true. A callback that throws
     * is logged and the next one still runs.
     */
    private void notifyTopAppChanged2() {
        PrioritizedCallback[] callbacks2 = this.callbacks.toArray();
        for (PrioritizedCallback callback : callbacks2) {
            try {
                if (callback.callback.onTopAppChanged(topAppInfo))
                    break;
            } catch (Throwable t) {
                LoggerHolder.warn("TopAppMonitor", "notifyTopAppChanged()", t);
            }
        }
    }

    /**
     * Fills the shared resultInfo. The first of up to four running tasks is the top app. All four
     * tasks' packages count as foreground candidates.
     */
    private TopAppInfo refreshTopApp() {
        TopAppInfo resinfo = this.resultInfo;

        resinfo.packageName = null;
        resinfo.taskInfo = null;
        resinfo.foreground = false;

        ActivityManager activityMgr = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskList = activityMgr.getRunningTasks(4);
        HashSet<String> foregroundApps = new HashSet<String>();

        boolean foundTopApp = false;
        for (RunningTaskInfo task : taskList) {
            if (!foundTopApp) {
                resinfo.packageName = task.topActivity.getPackageName();
                resinfo.taskInfo = task;
                foundTopApp = true;
            }
            foregroundApps.add(task.topActivity.getPackageName());
        }

        // Starts a new generation so that stale pid records can be swept below.
        ++generation;
        foundTopApp = false;
        for (RunningAppProcessInfo appProc : activityMgr.getRunningAppProcesses()) {
            boolean calcAdj = true;
            int adj = -1;
            // Adj is queried at most once per process, and only if one of its packages belongs to
            // a listed task.
            for (String appName : appProc.pkgList) {
                if (!foregroundApps.contains(appName))
                    continue;
                if (calcAdj) {
                    adj = queryOomAdj(appProc.pid);
                    calcAdj = false;
                }
                if (foundTopApp)
                    continue;
                if (appName.equals(resinfo.packageName)) {
                    resinfo.foreground = (0 == adj);
                    foundTopApp = true;
                }
            }
        }

        // Stops and drops watchers for processes not seen in this refresh.
        for (Iterator<Entry<Integer, PidRecord>> iter = pidRecords.entrySet().iterator(); iter.hasNext();) {
            Entry<Integer, PidRecord> entry = iter.next();
            PidRecord record = entry.getValue();
            if (record.generation != generation) {
                record.watcher.stop();
                iter.remove();
            }
        }

        return resinfo;
    }

    public TopAppInfo registerCallback(TopAppCallback callback, int priority) {
        // The list sorts ascending, so the negated priority puts higher priorities first. The
        // first callback starts polling.
        int count = this.callbacks.add(new PrioritizedCallback(callback, -priority));
        if (1 == count) {
            scheduleCheck(0);
        }

        TopAppInfo back = null;
        TopAppInfo cache = this.topAppInfo;
        // Returns a copy taken under the resultInfo lock. foreground is not copied and stays
        // false.
        synchronized (this.resultInfo) {
            back = new TopAppInfo();
            back.packageName = cache.packageName;
            back.taskInfo = cache.taskInfo;
        }

        return back;
    }

    @Override
    public void onAdjChanged() {
        // A short delay lets several closely spaced adj file events lead to a single check.
        scheduleCheck(100);
    }

    public void removeCallback(TopAppCallback callback) {
        // Equality ignores priority, so 0 matches any entry. After the last callback is removed,
        // the check finds no callbacks and releases all watchers.
        int count = this.callbacks.remove(new PrioritizedCallback(callback, 0));
        if (0 == count) {
            scheduleCheck(0);
        }
    }

    @Override
    public void onScreenStateChanged(boolean on) {
        synchronized (this.resultInfo) {
            this.screenOn = on;
            // Clearing the package makes the first check after the screen turns on report whatever
            // app is on top.
            if (!this.screenOn)
                this.topAppInfo.packageName = null;
        }

        scheduleCheck(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        handler.removeMessages(MSG_PRIO_CHECK);

        boolean screenOn;
        synchronized (resultInfo) {
            // When false, no further check is scheduled and all watchers are released until
            // something calls scheduleCheck again.
            screenOn = this.screenOn && this.callbacks.size() != 0;
        }

        if (screenOn) {
            boolean changed = false;
            try {
                TopAppInfo resinfo = this.refreshTopApp();
                synchronized (this.resultInfo) {
                    changed = !TextUtils.equals(resinfo.packageName, topAppInfo.packageName);
                    // Moving away from this app's own package is not reported as a change.
                    if (changed && TextUtils.equals(topAppInfo.packageName, ownPackage))
                        changed = false;
                    topAppInfo.packageName = resinfo.packageName;
                    topAppInfo.taskInfo = resinfo.taskInfo;
                    topAppInfo.foreground = resinfo.foreground;
                }
            } catch (Throwable t) {
                LoggerHolder.warn("TopAppMonitor", "handleMessage()", t);
            }

            if (changed) {
                this.notifyTopAppChanged2();
            }

            // If the top app is not at adj 0, the next check runs in 300 ms.
            if (!this.topAppInfo.foreground) {
                delayMs = 300;
            } else if (changed) {
                delayMs = fastIntervalMs;
            } else {
                // The delay doubles on each stable round and wraps back after reaching
                // maxBackoffMs. With a 2 s base the delays run 4, 8, 16, then 4 s again.
                if (fastIntervalMs > delayMs || maxBackoffMs <= delayMs) {
                    delayMs = fastIntervalMs;
                }
                delayMs <<= 1;
            }

            this.scheduleCheck(delayMs);
        } else {
            for (PidRecord record : pidRecords.values()) {
                record.watcher.stop();
            }

            pidRecords.clear();
        }

        return true;
    }
}
