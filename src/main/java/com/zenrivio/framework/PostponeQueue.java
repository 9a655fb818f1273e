/*
 * Holds postponed broadcast intents in arrival order and re-sends them through the application
 * context when flush() is called.
 */
package com.zenrivio.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;

class PostponeQueue {
	private final Context context;
	private final LinkedList<Intent> pending = new LinkedList<Intent>();

	public PostponeQueue(Context context) {
		this.context = context.getApplicationContext();
	}

	public void flush() {
		for (Intent item : pending) {
			context.sendBroadcast(item);
		}
	}

	public void enqueue(BroadcastReceiver receiver, Intent intent) {
		// The copy is aimed explicitly at the receiver's class, so the re-sent broadcast reaches
		// that same receiver type. The original action travels in the postpone extra instead.
		Intent enqueued = (Intent) intent.clone();
		enqueued.setClass(context, receiver.getClass());
		// Action should be set {@link PostponableReceiver}.onReceive()
		enqueued.setAction(null);
		if (null != intent.getAction()) {
			enqueued.putExtra("mcafee.postpone.action", intent.getAction());
		}
		pending.add(enqueued);
	}
}
