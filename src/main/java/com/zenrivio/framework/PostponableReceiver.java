/*
 * Base receiver whose broadcasts are held back until Framework finishes initializing. Until
 * release() is called, onReceive() has PostponeGate queue the intent and returns. After that it
 * handles intents directly, first restoring any action that PostponeQueue moved into an extra.
 */
package com.zenrivio.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrivio.debug.LoggerHolder;

public abstract class PostponableReceiver extends BroadcastReceiver {
	protected abstract void handleIntent(Context context, Intent intent);
	
	public final static void release() {
		PostponeGate.getInstance().markInitialized();
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!PostponeGate.getInstance().tryPostpone(this, context, intent)) {
			try {
				// Re-sent intents have their action cleared and stored under this extra, so it is
				// copied back before handleIntent() sees the intent.
				String action = intent.getStringExtra("mcafee.postpone.action");
				if (null != action) {
					intent.setAction(action);
					if (LoggerHolder.isLoggable("PostponalbeReceiver", 3)) {
						LoggerHolder.verbose("PostponalbeReceiver", intent.toString());
					}
				}
			} catch (Exception ex) {
				LoggerHolder.warn("PostponalbeReceiver", "onReceive()", ex);
			}
			handleIntent(context, intent);
		}
	}
}
