/*
 * Parcel creator for SustentionLockImpl. createFromParcel hands the parcel to the lock's parcel
 * constructor, which reads the token and then the ID, the order writeToParcel wrote them.
 */
package com.zenrivio.sustention;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for sustention locks.
 */
final class SustentionLockImplCreator implements Parcelable.Creator {

	public SustentionLockImpl createTyped(Parcel src) {
		return new SustentionLockImpl(src);
	}

	public SustentionLockImpl[] newTypedArray(int size) {
		return new SustentionLockImpl[size];
	}

	@Override
	public Object createFromParcel(Parcel src) {
		return createTyped(src);
	}

	@Override
	public Object[] newArray(int size) {
		return newTypedArray(size);
	}

}
