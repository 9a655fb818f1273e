/*
 * Models a filesystem security event as a SecurityEvent subclass. It holds a
 * FilesystemSecurityEvent$Type, a DirectoryEntry and a FilesystemException, each with a getter and
 * a setter, and supports Parcelable through writeToParcel and CREATOR. An event can be built empty
 * or from a type. Both constructors and every method throw a RuntimeException, and CREATOR is
 * null.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

public class FilesystemSecurityEvent extends SecurityEvent {

    //
    // CONSTRUCTORS
    //

    public FilesystemSecurityEvent() {
        throw new RuntimeException("stub");
    }
    public FilesystemSecurityEvent(FilesystemSecurityEvent$Type type) {
        throw new RuntimeException("stub");
    }

    //
    // INSTANCE METHODS
    //

    public int describeContents() {
        throw new RuntimeException("stub");
    }

    public DirectoryEntry getDirectoryEntry() {
        throw new RuntimeException("stub");
    }

    public FilesystemException getException() {
        throw new RuntimeException("stub");
    }

    public FilesystemSecurityEvent$Type getType() {
        throw new RuntimeException("stub");
    }

    public void setDirectoryEntry(DirectoryEntry directoryEntry) {
        throw new RuntimeException("stub");
    }

    /**
     * This setter takes the narrower FilesystemException type rather than any AsfException.
     */
    public void setException(FilesystemException e) {
        throw new RuntimeException("stub");
    }

    public void setType(FilesystemSecurityEvent$Type type) {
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

    public static final Parcelable.Creator<FilesystemSecurityEvent> CREATOR = null;
}
