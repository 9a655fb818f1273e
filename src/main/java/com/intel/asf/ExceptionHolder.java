/*
 * Wraps a single AsfException in a Parcelable container. The exception is set through the
 * one-argument constructor or setException and read back with getException. An instance
 * readFromParcel sits beside writeToParcel, so an existing holder can be read into as well as
 * created through CREATOR. Both constructors and every method throw a RuntimeException, and
 * CREATOR is null.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

public class ExceptionHolder implements Parcelable {

    //
    // CONSTRUCTORS
    //

    public ExceptionHolder() {
        throw new RuntimeException("stub");
    }

    public ExceptionHolder(AsfException exception) {
        throw new RuntimeException("stub");
    }

    //
    // INSTANCE METHODS
    //

    public int describeContents() {
        throw new RuntimeException("stub");
    }

    public AsfException getException() {
        throw new RuntimeException("stub");
    }

    public void readFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    public void setException(AsfException exception) {
        throw new RuntimeException("stub");
    }

    public void writeToParcel(Parcel out, int flags) {
        throw new RuntimeException("stub");
    }

    //
    // CLASS VARIABLES
    //

    public static final Parcelable.Creator<ExceptionHolder> CREATOR = null;
}
