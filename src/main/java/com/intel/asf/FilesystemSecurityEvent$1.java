/*
 * Supplies the Parcelable.Creator that rebuilds FilesystemSecurityEvent objects and arrays from a
 * Parcel; both methods throw a RuntimeException.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

final class FilesystemSecurityEvent$1 implements Parcelable.Creator<FilesystemSecurityEvent> {
    public FilesystemSecurityEvent createFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    public FilesystemSecurityEvent[] newArray(int size) {
        throw new RuntimeException("stub");
    }
}
