/*
 * Models an application security event as a SecurityEvent subclass that can cross process
 * boundaries as a Parcelable through writeToParcel and the CREATOR field. An event is built from
 * an ApplicationSecurityEvent$Type alone, or together with a PackageInfo and a package path.
 * Getters expose the type, the package info, the path and a ParcelFileDescriptor for the package.
 * Both constructors and every method throw a RuntimeException, and CREATOR is null.
 */
package com.intel.asf;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public class ApplicationSecurityEvent extends SecurityEvent {

    //
    // CONSTRUCTORS
    //

    public ApplicationSecurityEvent(ApplicationSecurityEvent$Type type) {
        throw new RuntimeException("stub");
    }

    public ApplicationSecurityEvent(ApplicationSecurityEvent$Type type, PackageInfo packageInfo, String packagePath) {
        throw new RuntimeException("stub");
    }

    //
    // INSTANCE METHODS
    //

    public int describeContents() {
        throw new RuntimeException("stub");
    }

    public ApplicationSecurityEvent$Type getType() {
        throw new RuntimeException("stub");
    }

    public PackageInfo getPackageInfo() {
        throw new RuntimeException("stub");
    }

    public ParcelFileDescriptor getPackageFileDescriptor() {
        throw new RuntimeException("stub");
    }

    public String getPath() {
        throw new RuntimeException("stub");
    }

    public String toString() {
        throw new RuntimeException("stub");
    }

    public void writeToParcel(Parcel out, int flags) {
        throw new RuntimeException("stub");
    }

    //
    // CLASS VARIABLES
    //

    public static final Parcelable.Creator<ApplicationSecurityEvent> CREATOR = null;
}
