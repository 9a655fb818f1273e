/*
 * Supplies the Parcelable.Creator that rebuilds FilesystemException objects and arrays from a
 * Parcel; both methods throw a RuntimeException.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

final class FilesystemException$1 implements Parcelable.Creator<FilesystemException> {
    public FilesystemException createFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    public FilesystemException[] newArray(int size) {
        throw new RuntimeException("stub");
    }
}
