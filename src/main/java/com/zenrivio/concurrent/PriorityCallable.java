/*
 * Callable that runs a Runnable at a given thread priority, always returns null, and afterward
 * restores the priority the thread had before.
 */
package com.zenrivio.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

public class PriorityCallable<T> implements Callable<T> {
	
	private final Callable<T> callable;
	private final int priority;
	
	public PriorityCallable(Runnable runnable, int priority) {
		this.callable = Executors.callable(runnable, null);
		this.priority = priority;
	}

	@Override
	public T call() throws Exception {
		Thread thread = Thread.currentThread();
		int priority = thread.getPriority();
		
		thread.setPriority(this.priority);
		
		try {
			return callable.call();
		} finally {
			// Restored in finally so a pooled thread regains its priority even when the task
			// throws.
			thread.setPriority(priority);
		}
	}
}
