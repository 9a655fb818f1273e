package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class for ASF exceptions.  An exception contains a message that describes the problem in
 * more detail.
 */
public class AsfException extends Exception implements Parcelable {
    /**
     * Creates a new {@code AsfException}.
     */
    public AsfException() {
        throw new RuntimeException("stub");
    }

    /**
     * Creates a new {@code AsfException} with the given message specifying the exception.
     *
     * @param message the message.
     */
    public AsfException(String message) {
        throw new RuntimeException("stub");
    }

    /**
     * Implements {@code Parcelable.describeContents}.
     * @return See {@code Parcelable} documentation.
     */
    public int describeContents() {
        throw new RuntimeException("stub");
    }

    /**
     * Returns a detailed message about the exception.
     *
     * @return the message.
     */
    public String getMessage() {
        throw new RuntimeException("stub");
    }

    /**
     * Reads subclass-specific fields from a parcel.
     *
     * @param in the parcel.
     */
    protected void readSubclassFieldsFromParcel(Parcel in) {
        // Read order must match writeSubclassFieldsToParcel exactly, including any fields that a
        // superclass hook handles.
        throw new RuntimeException("stub");
    }

    /**
     * Sets a detailed message about the exception.
     * @param message the message.
     */
    public void setMessage(String message) {
        // The message can change after construction, so getMessage may return something other than
        // the constructor argument.
        throw new RuntimeException("stub");
    }

    /**
     * Returns a description of the exception.
     *
     * @return A description of the exception.
     */
    public String toString() {
        throw new RuntimeException("stub");
    }

    /**
     * Writes subclass-specific fields to a parcel.
     *
     * @param out The parcel.
     */
    protected void writeSubclassFieldsToParcel(Parcel out) {
        // Must write fields in the same order readSubclassFieldsFromParcel reads them, or every
        // later field decodes wrongly.
        throw new RuntimeException("stub");
    }

    /**
     * Implements {@code Parcelable.writeToParcel}.
     * <p>
     * @param out See {@code Parcelable} documentation.
     * @param flags See {@code Parcelable} documentation.
     *
     */
    public final void writeToParcel(Parcel out, int flags) {
        // This is final so every subclass shares one parcel layout. Subclasses add fields only
        // through the two SubclassFields hooks.
        throw new RuntimeException("stub");
    }

    //
    // CLASS VARIABLES
    //

    /**
    * {@code Parcelable.CREATOR}.
    */
    public static final Parcelable.Creator<AsfException> CREATOR = null;
}
