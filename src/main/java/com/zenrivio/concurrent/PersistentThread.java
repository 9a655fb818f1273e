package com.zenrivio.concurrent;

import android.os.HandlerThread;
import android.util.Log;

import com.zenrivio.debug.LoggerHolder;

/**
 * Persistent Thread has a Looper built in it. Its handler is released when the thread dies.
 */
class PersistentThread extends HandlerThread {

	public PersistentThread(String name) {
		super(name);
	}

	/**
	 * Whatever ends the looper, the finally block frees this thread's handler slot so stale
	 * handlers are not handed out.
	 */
	@Override
	public void run() {
		try {
			super.run();
		} catch(Throwable t) {
			if(LoggerHolder.isLoggable("BackgroudWorker", Log.WARN)) {
				LoggerHolder.warn("BackgroudWorker", "PersistentThread: "+getName()+" die.", t);
			}
		} finally {
			BackgroundWorker.releaseHandler(PersistentThread.this);
		}
	}
}
