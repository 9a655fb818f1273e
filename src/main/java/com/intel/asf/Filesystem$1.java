/*
 * Supplies the Parcelable.Creator that rebuilds Filesystem objects and arrays from a Parcel; both
 * methods throw a RuntimeException.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

final class Filesystem$1 implements Parcelable.Creator<Filesystem> {
    public Filesystem createFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    public Filesystem[] newArray(int size) {
        throw new RuntimeException("stub");
    }
}
