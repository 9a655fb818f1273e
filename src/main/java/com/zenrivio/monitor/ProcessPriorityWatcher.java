package com.zenrivio.monitor;

import android.os.FileObserver;
import android.util.Log;

import com.zenrivio.debug.DebugTrace;
import com.zenrivio.debug.LoggerHolder;

import java.io.File;
import java.io.FileInputStream;

/**
 * Watches one process's oom_adj file and caches its parsed value. The listener hears only about
 * moves into or out of adj 0.
 */
public final class ProcessPriorityWatcher extends FileObserver {
    private final ProcessStateListener listener;
    private final String path;
    private int adj;
    private boolean watching = false;

    public ProcessPriorityWatcher(int pid, ProcessStateListener listener) {
        super(buildOomAdjPath(pid),
                FileObserver.CLOSE_WRITE | FileObserver.DELETE_SELF);
        this.listener = listener;
        this.path = buildOomAdjPath(pid);
    }

    /**
     * Parses an optionally negative decimal from at most 16 bytes. Parsing stops at the first
     * non-digit, so "15\n" gives 15. A missing or empty file, a lone "-", or any exception gives
     * Integer.MIN_VALUE.
     */
    private static final int readOomAdj(String path) {
        File file = new File(path);
        if (!file.exists())
            return Integer.MIN_VALUE;

        try {
            FileInputStream is = new FileInputStream(file);
            byte[] buffer = new byte[16];
            int length;
            try {
                length = is.read(buffer);
            } finally {
                is.close();
            }
            if (length <= 0)
                return Integer.MIN_VALUE;
            int index = 0;
            boolean negative = ('-' == buffer[0]);
            if (negative) {
                index = 1;
                if (1 == length)
                    return Integer.MIN_VALUE;
            }

            int result = 0;
            while (index < length) {
                int digit = Character.digit(buffer[index++], 10);
                if (-1 == digit)
                    break;
                result  = 10 * result + digit;
            }

            return negative ? -result : result;
        } catch (Exception e) {
            if (LoggerHolder.isLoggable("ForegroundStateMonitor", Log.DEBUG))
                LoggerHolder.verbose("ForegroundStateMonitor", "getAdj(" + path + ")", e);
            return Integer.MIN_VALUE;
        }
    }

    private static final String buildOomAdjPath(int pid) {
        return "/proc/" + String.valueOf(pid) + "/oom_adj";
    }

    public int getAdj2() {
        synchronized (this) {
            return adj;
        }
    }

    /**
     * Watching starts before the read so a write landing between the two is not missed. Returns
     * the freshly read value.
     */
    public int start() {
        synchronized (this) {
            super.startWatching();
            watching = true;
            adj = readOomAdj(path);
            return adj;
        }
    }

    public void stop() {
        synchronized (this) {
            super.stopWatching();
            watching = false;
        }
    }

    @Override
    public void onEvent(int event, String path) {
        if (0 == (event & (FileObserver.DELETE_SELF | FileObserver.CLOSE_WRITE)))
            return;

        long trace = DebugTrace.startSectionTrace("ForegroundStateMonitor.onEvent()");
        boolean changed = false;
        synchronized (this) {
            if (watching) {
                int oldAdj = adj;
                // A deleted file means the process is gone, which is recorded as
                // Integer.MIN_VALUE.
                adj = (0 != (event & FileObserver.DELETE_SELF)) ? Integer.MIN_VALUE
                                : readOomAdj(this.path);
                // Only transitions into or out of the foreground adj (0) are reported.
                changed = (oldAdj != adj) && (0 == oldAdj || 0 == adj);
            }
        }

        // The listener runs after the lock is released, so its work never holds this watcher's
        // lock.
        if (changed)
            listener.onAdjChanged();

        DebugTrace.endSectionTrace("ForegroundStateMonitor.onEvent()", trace);
    }
}
