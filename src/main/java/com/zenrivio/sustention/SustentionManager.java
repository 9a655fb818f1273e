package com.zenrivio.sustention;

/**
 * Interface over the sustention manager implementation.
 */
public interface SustentionManager {

	/**
	 * Acquires a sustention lock.
	 * @return A sustention lock which should be passed to {@link #releaseLock(SustentionLock)}
	 * when it's no longer needed.
	 */
	public SustentionLock acquireLock();

	/**
	 * Releases a sustention lock which was acquired with {@link #acquireLock()}.
	 * @param lock The lock to release.
	 */
	public void releaseLock(SustentionLock lock);

	/**
	 * Returns true if a sustention lock is currently held.
	 * @return If a sustention lock is currently held.
	 */
	public boolean isLockHeld();

}
