package com.ixsarix.concurrent;

/**
 * Lets a long operation see that its caller no longer wants the result.
 */
public class CancellationToken {
	protected volatile boolean cancelled = false;

	public boolean isCancelled() {
		return cancelled;
	}
}
