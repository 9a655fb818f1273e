/*
 * Supplies the Parcelable.Creator that rebuilds ExceptionHolder objects and arrays from a Parcel;
 * both methods throw a RuntimeException.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

final class ExceptionHolder$1 implements Parcelable.Creator<ExceptionHolder> {
    public ExceptionHolder createFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    public ExceptionHolder[] newArray(int size) {
        throw new RuntimeException("stub");
    }
}
