package com.zenrivio.sustention;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.framework.ManagedComponent;
import com.zenrivio.inflater.Inflatable;
import com.zenrivio.inflater.InflatableParent;

/**
 * Manager which hands out sustention locks and keeps the sustention service
 * running while any lock is held.
 */
public class SustentionManagerImpl implements ManagedComponent,
											  InflatableParent<Inflatable>,
											  SustentionManager {

	public SustentionManagerImpl(Context appCtx) {
		this(appCtx, null);
	}

	/**
	 * @param appCtx The application context.
	 * @param attrs The xml attributes.
	 */
	public SustentionManagerImpl(Context appCtx, AttributeSet attrs) {
		// Keeps the application context so a shorter-lived context passed in is not retained.
		appContext = appCtx.getApplicationContext();
	}

	/**
	 * Does nothing.
	 * @see {@link com.zenrivio.inflater.InflatableParent#onInflateFinished()}
	 */
	@Override
	public void onInflateFinished() {
		// do nothing
	}

	/**
	 * Not supported, only logs a warning.
	 * @see {@link com.zenrivio.inflater.InflatableParent#addChild(com.zenrivio.inflater.Inflatable)}
	 */
	@Override
	public void addChild(Inflatable obj) {
		LoggerHolder.warn(TAG, "no supported.");
	}

	/**
	 * Does nothing.
	 * @see {@link com.zenrivio.framework.ManagedComponent#initialize()}
	 */
	@Override
	public void initialize() {
		// do nothing
	}

	/**
	 * Does nothing.
	 * @see {@link com.zenrivio.framework.ManagedComponent#onConfigurationChanged()}
	 */
	@Override
	public void onConfigurationChanged() {
		// do nothing
	}

	/**
	 * Does nothing.
	 * @see {@link com.zenrivio.framework.ManagedComponent#onLowMemory()}
	 */
	@Override
	public void onLowMemory() {
		// do nothing
	}

	/**
	 * @see {@link com.zenrivio.framework.ManagedComponent#getName()}
	 */
	@Override
	public String getName() {
		// The delegate looks the component up by this exact name.
		return "mfe.sustention";
	}

	/**
	 * @see {@link com.zenrivio.sustention.SustentionManager#acquireLock()}
	 */
	@Override
	public SustentionLock acquireLock() {
		SustentionLockImpl lockInstance;
		synchronized(this) {
			// Lock IDs come from a per-instance counter that increments under the monitor. The
			// token is this instance's creation time.
			lockInstance = new SustentionLockImpl(createdAt, nextLockId++);
			PowerManager.WakeLock wakeLock = ((PowerManager)appContext.getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			wakeLock.acquire();
			wakeLocks.put(lockInstance.lockId, wakeLock);
		}
		// The service is started outside the monitor, and every acquire calls start again.
		SustentionService.start(appContext);
		return lockInstance;
	}

	/**
	 * @see {@link com.zenrivio.sustention.SustentionManager#releaseLock(com.zenrivio.sustention.SustentionLock)}
	 */
	@Override
	public void releaseLock(SustentionLock ibase) {
		boolean noLocks = false;
		PowerManager.WakeLock lock = null;

		if(ibase instanceof SustentionLockImpl) {
			SustentionLockImpl lockInstance = (SustentionLockImpl)ibase;
			if(lockInstance.managerToken==createdAt) {
				synchronized(this) {
					// An unknown ID or a second release of the same lock finds no entry and does
					// nothing.
					int idx = wakeLocks.indexOfKey(lockInstance.lockId);
					if(idx>=0) {
						lock = wakeLocks.valueAt(idx);
						// SparseArray.removeAt exists only from Honeycomb. Older platforms remove
						// by key.
						if(Build.VERSION_CODES.HONEYCOMB<=Build.VERSION.SDK_INT)
							 wakeLocks.removeAt(idx);
						else wakeLocks.remove(lockInstance.lockId);
						noLocks = (0==wakeLocks.size());
					}
				}

				// The service is stopped and the wake lock released outside the monitor. Only the
				// release that empties the set stops the service.
				if(noLocks) SustentionService.stop(appContext);

				if(null!=lock) lock.release();
			}
			else LoggerHolder.verbose(TAG, "Invalid lock instance.");
		}
		else LoggerHolder.verbose(TAG, "Unsupported type.");
	}

	/**
	 * @see {@link com.zenrivio.sustention.SustentionManager#isLockHeld()}
	 */
	@Override
	public boolean isLockHeld() {
		synchronized(this) {
			return wakeLocks.size()>0;
		}
	}

	private static final String TAG = "SustentionManagerImpl";
	private final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
	private final Context appContext;
	/**
	 * Elapsed-realtime clock at construction, used as the token that locks must carry.
	 */
	private final long createdAt = SystemClock.elapsedRealtime();
	private int nextLockId = 0;

}
