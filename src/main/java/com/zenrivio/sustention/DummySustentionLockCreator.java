/*
 * Parcel creator for the no-op lock. It reads nothing from the parcel, matching
 * DummySustentionLock writing nothing, and the untyped overrides delegate to the typed helpers.
 */
package com.zenrivio.sustention;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for the dummy sustention lock instance.
 */
final class DummySustentionLockCreator implements Parcelable.Creator {

	public DummySustentionLock createTyped(Parcel src) {
		return new DummySustentionLock();
	}

	public DummySustentionLock[] newTypedArray(int size) {
		return new DummySustentionLock[size];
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
