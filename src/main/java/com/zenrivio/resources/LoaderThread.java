package com.zenrivio.resources;

import android.os.SystemClock;

import com.zenrivio.debug.DebugTrace;
import com.zenrivio.debug.LoggerHolder;

final class LoaderThread extends Thread {

	private boolean started = false;

	final PluginManager manager;
	private final Runnable task;

	public LoaderThread(PluginManager manager, Runnable task) {
		super("PluginManager.LoaderThread");
		this.manager = manager;
		this.task = task;
	}

	/**
	 * Wait until loader thread is started.
	 */
	public void awaitStarted() {
		synchronized (this) {
			while (!started)
				try {
					wait();
				} catch (InterruptedException e) {
				}
		}
	}

	@Override
	public void run() {
		long trace = DebugTrace.startTrace();
		// No potential race if we hold the monitor of external manager.
		synchronized (manager) {
			synchronized (this) {
				// Retrieve the task and notify main thread.
				started = true;
				notifyAll();
			}
			final long startTicks = SystemClock.elapsedRealtime();
			task.run();
			LoggerHolder.verbose("PluginManager", "LoaderThread takes " + Long.toString(SystemClock.elapsedRealtime() - startTicks) + "ms.");
		}
		DebugTrace.endTrace(trace);
	}

}
