package com.zenrivio.sustention;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lock impl
 */
final class SustentionLockImpl implements SustentionLock {

	/**
	 * The token ties the lock to the manager instance that issued it. A lock whose token doesn't
	 * match is ignored on release.
	 */
	public SustentionLockImpl(long token, int id) {
		managerToken = token;
		lockId = id;
	}

	/**
	 * Reconstructs this object from a {@link Parcel}.
	 * @param src The parcel to read from.
	 */
	SustentionLockImpl(Parcel src) {
		// The read order must match writeToParcel: the long token first, then the int ID.
		managerToken = src.readLong();
		lockId = src.readInt();
	}

	/**
	 * @see {@link com.zenrivio.sustention.SustentionLock#release(android.content.Context)}
	 */
	@Override
	public void release(Context ctx) {
		// When no manager is registered, release only logs a warning.
		SustentionManagerDelegate mgr = new SustentionManagerDelegate(ctx);
		mgr.releaseLock(this);
	}

	/**
	 * @see {@link android.os.Parcelable#describeContents()}
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @see {@link android.os.Parcelable#writeToParcel(android.os.Parcel, int)} 
	 */
	@Override
	public void writeToParcel(Parcel dst, int flags) {
		dst.writeLong(managerToken);
		dst.writeInt(lockId);
	}

	/** The token which identifies the "session" this lock is associated with. */
	long managerToken;

	/** The lock ID. */
	int lockId;

	/** Creator instance for parcelable objects of this type. */
	public static final Parcelable.Creator<SustentionLockImpl> CREATOR = new SustentionLockImplCreator();

}
