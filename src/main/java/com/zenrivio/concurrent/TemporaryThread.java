/*
 * Thread whose run logs any Throwable from its target as a warning when that level is loggable,
 * instead of letting it reach the uncaught exception handler.
 */
package com.zenrivio.concurrent;

import android.util.Log;

import com.zenrivio.debug.LoggerHolder;

/**
 * Temporary thread use to perform task in background.
 */
class TemporaryThread extends Thread {
	public TemporaryThread(ThreadGroup group, Runnable target,
            String name, long stackSize) {
		super(group,target,name,stackSize);
	}
	
	@Override
	public void run() {
		try {
			super.run();
		} catch(Throwable t) {
			if(LoggerHolder.isLoggable("BackgroudWorker", Log.WARN)) {
				LoggerHolder.warn("BackgroudWorker", "TemporaryThread: "+getName()+" die.", t);
			}
		}
	}

}
