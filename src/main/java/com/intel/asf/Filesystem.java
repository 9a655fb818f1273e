/*
 * Describes one filesystem as a Parcelable record. It holds four strings (device name, path, type
 * and options) and four booleans (emulated, primary, read-only and removable). Each string has a
 * get and set method, and each boolean is read through an is- method and written through a set
 * method. The constructor and every method throw a RuntimeException, and CREATOR is null.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

public class Filesystem implements Parcelable {

    //
    // CONSTRUCTORS
    //

    public Filesystem() {
        throw new RuntimeException("stub");
    }

    //
    // INSTANCE METHODS
    //

    public int describeContents() {
        throw new RuntimeException("stub");
    }

    public String getDeviceName() {
        throw new RuntimeException("stub");
    }

    /**
     * The options are kept as one String rather than being split into separate entries.
     */
    public String getOptions() {
        throw new RuntimeException("stub");
    }

    public String getPath() {
        throw new RuntimeException("stub");
    }

    public String getType() {
        throw new RuntimeException("stub");
    }

    /**
     * The four boolean getters are paired with setEmulated, setPrimary, setReadOnly and
     * setRemovable, and each setter takes a plain boolean.
     */
    public boolean isEmulated() {
        throw new RuntimeException("stub");
    }

    public boolean isPrimary() {
        throw new RuntimeException("stub");
    }

    public boolean isReadOnly() {
        throw new RuntimeException("stub");
    }

    public boolean isRemovable() {
        throw new RuntimeException("stub");
    }

    public void setDeviceName(String deviceName) {
        throw new RuntimeException("stub");
    }

    public void setEmulated(boolean emulated) {
        throw new RuntimeException("stub");
    }

    public void setOptions(String options) {
        throw new RuntimeException("stub");
    }

    public void setPath(String path) {
        throw new RuntimeException("stub");
    }

    public void setPrimary(boolean primary) {
        throw new RuntimeException("stub");
    }

    public void setReadOnly(boolean readOnly) {
        throw new RuntimeException("stub");
    }

    public void setRemovable(boolean removable) {
        throw new RuntimeException("stub");
    }

    public void setType(String type) {
        throw new RuntimeException("stub");
    }

    public String toString() {
        throw new RuntimeException("stub");
    }

    public void writeToParcel(Parcel out, int flags) {
        // writeToParcel is the outgoing half of the Parcelable contract; with CREATOR null there
        // is no factory here for reading it back.
        throw new RuntimeException("stub");
    }

    //
    // CLASS VARIABLES
    //

    public static final Parcelable.Creator<Filesystem> CREATOR = null;
}
