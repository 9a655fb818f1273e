/*
 * Holds at most one partial wake lock. A private lock object guards it, so acquire and release
 * calls from different threads do not interleave.
 */
package com.zenrivio.vsmandroid.retain;

import android.content.Context;
import android.os.PowerManager;

import com.zenrivio.debug.LoggerHolder;

public class WakeLockManager {
    public WakeLockManager() {
    }

    public void release() {
        synchronized (lock) {
            try {
                if(wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    LoggerHolder.verbose("PowerManagerEx", "PowerManager.WakeLock.release()");
                } else {
                    LoggerHolder.verbose("PowerManagerEx", "PowerManager.WakeLock.release() already");
                }
            } catch(Exception ignore) {
            }
            // we record null here anyway
            wakeLock = null;
        }
    }

    public void acquire(Context context, long timeout) {
        synchronized (lock) {
            try {
                // A second acquire while one is held does nothing, and a null context skips it.
                // acquire() is called without a timeout, so the lock stays held until release.
                if (context != null && wakeLock == null) {
                    final PowerManager powerManager = (PowerManager) (context.getSystemService(Context.POWER_SERVICE));
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VirusScanMobile");
                    if (wakeLock != null) {
                        wakeLock.acquire();
                        LoggerHolder.verbose("PowerManagerEx", "PowerManager.WakeLock.acquire()");
                    }
                }
            } catch (Exception ignore) {
                // On failure the field is reset so that a later acquire can try again.
                wakeLock = null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases a still-held lock when the manager is garbage collected.
        release();
        super.finalize();
    }

    private Object lock = new Object();
    private PowerManager.WakeLock wakeLock = null;
}
