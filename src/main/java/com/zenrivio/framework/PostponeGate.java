/*
 * Process-wide gate that queues broadcasts until markInitialized() is called. The first postponed
 * intent creates the PostponeQueue and starts a daemon PostponeWorker, which blocks in
 * awaitAndFlush() until release and then re-sends everything queued. After release tryPostpone()
 * returns false, so receivers handle intents at once.
 */
package com.zenrivio.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// This should be singleton inside the process
final class PostponeGate {
	private static volatile PostponeGate instance = null;
	private boolean initialized = false;
	private PostponeQueue queue = null;

	private PostponeGate() {
	}
	
	public static PostponeGate getInstance() {
		if (instance == null) {
			synchronized (PostponeGate.class) {
				if (instance == null) {
					instance = new PostponeGate();
				}
			}
		}
		return instance;
	}
	
	final void awaitAndFlush() {
		synchronized(this) {
			// The loop guards against spurious wakeups, and interrupts are ignored so the worker
			// keeps waiting.
			while (!initialized) {
				try {
					wait();
				} catch (Exception ex) {
				}
			}
		}
		queue.flush();
		queue = null;
	}
			
	/**
	 * @return true if it is postponed
	 */
	public boolean tryPostpone(BroadcastReceiver receiver, Context context, Intent intent) {
		boolean postponed = true;
		synchronized(this) {
			if (initialized) {
				postponed = false;
			} else {
				// Only the first postponed intent creates the queue and its single worker thread.
				if (null == queue) {
					queue = new PostponeQueue(context);
					
					Thread worker = new PostponeWorker(this);
					// Daemon, so a worker still waiting does not keep the VM from exiting.
					worker.setDaemon(true);
					worker.start();
				}
				queue.enqueue(receiver, intent);
			}
		}
		return postponed;
	}
	
	public void markInitialized() {
		synchronized(this) {
			initialized = true;
			notify();
		}
	}
}
