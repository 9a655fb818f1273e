/*
 * Supplies the Parcelable.Creator that rebuilds AsfException objects and arrays from a Parcel;
 * both methods throw a RuntimeException.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

final class AsfException$1 implements Parcelable.Creator<AsfException> {
    public AsfException createFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    public AsfException[] newArray(int size) {
        throw new RuntimeException("stub");
    }
}
