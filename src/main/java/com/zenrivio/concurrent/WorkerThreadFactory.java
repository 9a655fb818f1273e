package com.zenrivio.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates the TemporaryThread workers of BackgroundWorker's executor.
 */
class WorkerThreadFactory implements ThreadFactory {
	private final AtomicInteger count = new AtomicInteger(0);

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new TemporaryThread(null, r,
				"BackgroundWoker-TemporaryThread-" + count.getAndIncrement(), 0);
		thread.setDaemon(true);
		return thread;
	}
}
