package com.zenrivio.sustention;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.Framework;

/**
 * Delegate which routes all calls to the registered sustention manager if it's present
 * in the system, otherwise the requests are ignored.
 */
public class SustentionManagerDelegate implements SustentionManager {

	/**
	 * Instantiates a sustention lock manager delegate instance.
	 * @param appCtx The application context.
	 */
	public SustentionManagerDelegate(Context appCtx) {
		// A component that is found is cached in a static field, so later delegates skip the
		// framework lookup. A miss is not cached, and the next delegate looks it up again.
		manager = sharedManager;
		if(manager==null) {
			// This name must match the one SustentionManagerImpl.getName returns.
			manager = (SustentionManager)Framework.getInstance(appCtx).getComponent("mfe.sustention");
			if(manager!=null) sharedManager = manager;
			else LoggerHolder.warn(TAG, "Implementation not found.");
		}
	}

	/**
	 * @see {@link com.zenrivio.sustention.SustentionManager#releaseLock(com.zenrivio.sustention.SustentionLock)}
	 */
	@Override
	public void releaseLock(SustentionLock lock) {
		if(manager!=null) manager.releaseLock(lock);
		else LoggerHolder.warn(TAG, "releaseSustentionLock() do nothing.");
	}

	/**
	 * @see {@link com.zenrivio.sustention.SustentionManager#acquireLock()}
	 */
	@Override
	public SustentionLock acquireLock() {
		SustentionLock lock;
		if(manager!=null) lock = manager.acquireLock();
		else {
			LoggerHolder.warn(TAG, "acquireSustentionLock() returing dummy lock.");
			// Without an implementation, callers still get a non-null lock whose release does
			// nothing.
			lock = new DummySustentionLock();
		}
		return lock;
	}

	/**
	 * @see {@link com.zenrivio.sustention.SustentionManager#isLockHeld()}
	 */
	@Override
	public boolean isLockHeld() {
		boolean held;
		if(manager!=null) held = manager.isLockHeld();
		else {
			LoggerHolder.warn(TAG, "isSustentionLockHeld() returing false.");
			held = false;
		}
		return held;
	}

	/** Cached instance of the external manager. */
	private static volatile SustentionManager sharedManager = null;

	/** The external manager instance. */
	private SustentionManager manager;

	/** The log tag. */
	private static final String TAG = "SustentionManagerDelegate";

}
