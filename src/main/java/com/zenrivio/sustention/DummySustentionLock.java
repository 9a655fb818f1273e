package com.zenrivio.sustention;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dummy lock which is returned when the implementation is not available.
 */
final class DummySustentionLock implements SustentionLock {

	public DummySustentionLock() {
	}

	/** @see {@link com.zenrivio.sustention.SustentionLock#release(android.content.Context)} */
	@Override
	public void release(Context ctx) {
		// do nothing
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dst, int flags) {
		// no data to write
	}

	/**
	 * Reading back consumes nothing from the parcel, matching the empty writeToParcel. Both sides
	 * must stay in step.
	 */
	public static final Parcelable.Creator<DummySustentionLock> CREATOR = new DummySustentionLockCreator();

}
