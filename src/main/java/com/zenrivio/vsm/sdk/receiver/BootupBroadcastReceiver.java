/*
 * Reacts to boot-completed and quick-boot-power-on broadcasts by setting a static boot flag and
 * passing the intent to each registered BootupListener. The flag stays set until clearBootFlag is
 * called, so other code can ask isBootFlagSet whether a boot has been seen since the last clear.
 * Reads and writes of the flag go through flagLock. Listeners live in a static list where
 * addListener skips duplicates.
 */
package com.zenrivio.vsm.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.PostponableReceiver;

import java.util.LinkedList;

public class BootupBroadcastReceiver extends PostponableReceiver {

	private static boolean bootFlag = false;
	private static Object flagLock = new Object();

	private static final LinkedList<BootupListener> listeners = new LinkedList<BootupListener>();

	public static void addListener(BootupListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public static void setBootFlag() {
		LoggerHolder.verbose("BootupBroadcastReceiver", "setBootupFlag.");
		synchronized (flagLock) {
			bootFlag = true;
		}
	}

	public static void dispatch(Context context, Intent i) {
		synchronized (listeners) {
			// The listeners lock is held for the whole loop, so addListener blocks until every
			// listener returns; the nested lock in snapshotListeners is reentrant on the same
			// thread.
			Object[] ls = snapshotListeners();
			for (Object l : ls) {
				((BootupListener) l).onReceive(context, i);
			}
		}
	}

	public static boolean isBootFlagSet() {
		LoggerHolder.verbose("BootupBroadcastReceiver", "getBootupFlag: " + bootFlag);
		synchronized (flagLock) {
			return bootFlag;
		}
	}

	public static void clearBootFlag() {
		LoggerHolder.verbose("BootupBroadcastReceiver", "clearBootupFlag.");
		synchronized (flagLock) {
			bootFlag = false;
		}
	}

	private static Object[] snapshotListeners() {
		synchronized (listeners) {
			return listeners.toArray();
		}
	}

	@Override
	protected void handleIntent(Context context, Intent i) {
		LoggerHolder.verbose("BootupBroadcastReceiver", "onReceive mIntent action = " + i.getAction());
		if (i != null && i.getAction() != null) {
			// Only these two actions count as a boot; any other intent is ignored.
			if (i.getAction().equals("android.intent.action.BOOT_COMPLETED")
					|| i.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
				LoggerHolder.verbose("BootupBroadcastReceiver", "Need to set on boot flag.");

				// The flag is set before listeners run, so a listener that calls isBootFlagSet
				// sees true.
				setBootFlag();

				LoggerHolder.verbose("BootupBroadcastReceiver", "set on boot scan flag: " + bootFlag);
				dispatch(context, i);
			}
		}
	}
}
