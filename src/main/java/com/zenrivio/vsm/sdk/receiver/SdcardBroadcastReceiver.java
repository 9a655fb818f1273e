/*
 * Forwards every intent it handles, with no filter on the action, to each registered
 * SdcardListener through dispatch. dispatch is public and static, so other code can send intents
 * to the same listeners without a broadcast.
 */
package com.zenrivio.vsm.sdk.receiver;

import android.content.Context;
import android.content.Intent;

import com.zenrivio.framework.PostponableReceiver;

import java.util.LinkedList;

public class SdcardBroadcastReceiver extends PostponableReceiver {

	private static final LinkedList<SdcardListener> listeners = new LinkedList<SdcardListener>();

	public static void addListener(SdcardListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public static void dispatch(Context context, Intent intent) {
		// The copy is taken under the lock; listeners run outside it, so addListener is not
		// blocked while they run.
		Object[] ls = snapshotListeners();
		for (Object l : ls) {
			((SdcardListener) l).onReceive(context, intent);
		}
	}

	private static Object[] snapshotListeners() {
		synchronized (listeners) {
			return listeners.toArray();
		}
	}

	@Override
	public void handleIntent(Context context, Intent intent) {
		dispatch(context, intent);
	}
}
