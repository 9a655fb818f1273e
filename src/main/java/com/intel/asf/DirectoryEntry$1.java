/*
 * Supplies the Parcelable.Creator that rebuilds DirectoryEntry objects and arrays from a Parcel;
 * both methods throw a RuntimeException.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

final class DirectoryEntry$1 implements Parcelable.Creator<DirectoryEntry> {
    public DirectoryEntry createFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    public DirectoryEntry[] newArray(int size) {
        throw new RuntimeException("stub");
    }
}
