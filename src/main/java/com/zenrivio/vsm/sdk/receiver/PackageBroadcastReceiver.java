/*
 * Forwards every intent it handles to each registered PackageEventListener, with no filter on the
 * action, so each listener must check the action itself. addListener skips duplicates.
 */
package com.zenrivio.vsm.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.framework.PostponableReceiver;

import java.util.LinkedList;

public class PackageBroadcastReceiver extends PostponableReceiver {

	private static final LinkedList<PackageEventListener> listeners = new LinkedList<PackageEventListener>();

	public static void addListener(PackageEventListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	private static Object[] snapshotListeners() {
		synchronized (listeners) {
			return listeners.toArray();
		}
	}

	@Override
	public void handleIntent(Context context, Intent intent) {
		// The snapshot is taken under the lock and the listeners are called outside it, so
		// addListener is not blocked while they run.
		Object[] ls = snapshotListeners();
		for (Object l : ls) {
			((PackageEventListener) l).onReceive(context, intent);
		}
	}
}
