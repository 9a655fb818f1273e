/*
 * Supplies the Parcelable.Creator that Android parceling calls to rebuild ApplicationSecurityEvent
 * objects and arrays; both methods throw a RuntimeException.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplicationSecurityEvent$1 implements Parcelable.Creator<ApplicationSecurityEvent> {
    public ApplicationSecurityEvent createFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    public ApplicationSecurityEvent[] newArray(int size) {
        throw new RuntimeException("stub");
    }
}
