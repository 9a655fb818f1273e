package com.zenrivio.monitor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.debug.DebugTrace;

/**
 * Process-wide singleton tracking whether the screen is on, kept current by the screen on and off
 * broadcasts.
 */
public final class ScreenStateMonitor {
    private static volatile ScreenStateMonitor instance;
    private boolean screenOn;
    private final ArrayObjectList<ScreenStateListener> listeners = new ArrayObjectList<ScreenStateListener>(4, ScreenStateListener.class);

    /**
     * Double-checked locking; the volatile field makes the unlocked first read see a fully built
     * instance.
     */
    public static ScreenStateMonitor getInstance(Context context) {
        if (null == instance) {
            synchronized (ScreenStateMonitor.class) {
                if (null == instance) {
                    instance = new ScreenStateMonitor(context);
                }
            }
        }

        return instance;
    }

    private ScreenStateMonitor(Context context) {
        synchronized (this) {
            context.registerReceiver(new ScreenOnReceiver(this),
                    new IntentFilter(Intent.ACTION_SCREEN_ON));
            context.registerReceiver(new ScreenOffReceiver(this),
                    new IntentFilter(Intent.ACTION_SCREEN_OFF));
            // The initial state is read after both receivers are registered, so a change after
            // this point still arrives as a broadcast.
            screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
    }

    /* package */ void dispatchScreenState(boolean on) {
        long trace = DebugTrace.startSectionTrace("ScreenStateMonitor.onScreenStateChanged()");
        synchronized (this) {
            screenOn = on;
        }

        // Listeners are called outside the lock that guards screenOn.
        ScreenStateListener[] listeners2 = this.listeners.toArray();
        for (ScreenStateListener listener : listeners2) {
            listener.onScreenStateChanged(on);
        }

        DebugTrace.endSectionTrace("ScreenStateMonitor.onScreenStateChanged()", trace);
    }

    /**
     * Returns the current state so a new listener starts from a known value.
     */
    public boolean registerListener(ScreenStateListener listener) {
        this.listeners.add(listener);
        synchronized (this) {
            return this.screenOn;
        }
    }
}
