/*
 * FutureTask that wraps its run with DebugTrace start and end calls, logs any Throwable that
 * escapes the run, and keeps the wrapped Runnable or Callable for toString.
 */
package com.zenrivio.concurrent;

import com.zenrivio.debug.DebugTrace;
import com.zenrivio.debug.LoggerHolder;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask implementation that makes run() method measurable
 */
class MeasurableTask <V> extends FutureTask<V> {
	/**
	 * Exactly one of callable and runnable is set, by whichever constructor was used; the other
	 * stays null.
	 */
	private final Callable<V> callable;
	private final Runnable runnable;
	
	/**
	 * Constructor
	 * @param runnable the runnable task
	 */
	public MeasurableTask(Runnable runnable, V result) {
		super(runnable, result);
		
		this.callable = null;
		this.runnable = runnable;
	}
	
	/**
	 * Constructor
	 * @param callable the callable task 
	 */
	public MeasurableTask(Callable<V> callable) {
		super(callable);
		
		this.callable = callable;
		this.runnable = null;
	}
	

	@Override
	public void run() {
		long start = DebugTrace.startTaskTrace(this);
		try {
			super.run();
		} catch(Throwable e) {
			LoggerHolder.warn("MeasurableTask", "run()", e);
		}
		
		DebugTrace.endTaskTrace(this, start);
	}

	@Override
	public String toString() {
		// Example: a task built from a Runnable prints as MTask- followed by that Runnable's
		// toString.
		return "MTask-" + (this.callable!=null? callable.toString(): runnable.toString());
	}
}
