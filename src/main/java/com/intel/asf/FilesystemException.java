package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Exception thrown when a filesystem operation fails.
 */
public class FilesystemException extends AsfException {

    //
    // CONSTRUCTORS
    //

    /**
     * Creates a new {@code FilesystemException} with a given message describing the problem.
     *
     * @param message The message.
     */
    public FilesystemException(String message) {
        throw new RuntimeException("stub");
    }

    /**
     * Creates a new {@code FilesystemException} with a given cause.
     *
     * @param cause The cause.
     */
    public FilesystemException(Exception cause) {
        // Takes a general Exception, so a null argument needs a cast to choose between this and
        // the String constructor.
        throw new RuntimeException("stub");
    }

    //
    // CLASS METHODS
    //

    public static void processExceptionHolder(ExceptionHolder exceptionHolder) {
        throw new RuntimeException("stub");
    }

    /**
     * The declared return type stays FilesystemException, so callers can rethrow the result
     * without a cast.
     */
    public static FilesystemException specialize(FilesystemException e) {
        throw new RuntimeException("stub");
    }

    //
    // INSTANCE METHODS
    //

    /**
     * Returns the {@code errno} value associated with this exception.
     * @return the {@code errno} value associated with this exception.
     */
    public int getErrno() {
        throw new RuntimeException("stub");
    }

    /**
     * Returns the path associated with this exception.
     * @return the path associated with this exception.
     */
    public String getPath() {
        throw new RuntimeException("stub");
    }

    protected void readSubclassFieldsFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    /**
     * Sets the {@code errno} value associated with this exception.
     * @param errno The {@code errno} value.
     */
    public void setErrno(int errno) {
        throw new RuntimeException("stub");
    }

    /**
     * Sets the path associated with this exception.
     * @param path The path.
     */
    public void setPath(String path) {
        throw new RuntimeException("stub");
    }

    /**
     * Must write in the order that readSubclassFieldsFromParcel reads.
     */
    protected void writeSubclassFieldsToParcel(Parcel out) {
        throw new RuntimeException("stub");
    }

    //
    // CLASS VARIABLES
    //

    public static final Parcelable.Creator<FilesystemException> CREATOR = null;
    /**
     * Inlined into callers at compile time, like any static final String.
     */
    public static final String TAG = "FilesystemException";
}
