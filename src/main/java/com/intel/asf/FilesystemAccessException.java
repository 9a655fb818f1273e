package com.intel.asf;

/**
 * Exception thrown when access to a filesystem resource is denied.
 */
public class FilesystemAccessException extends FilesystemException {
    /**
     * Creates a new {@code FilesystemAccessException}.
     */
    public FilesystemAccessException() {
        // The cast is needed because FilesystemException has String and Exception constructors, so
        // a bare null would be ambiguous.
        super((String) null);
        throw new RuntimeException("stub");
    }

    /**
     * Creates a new {@code FilesystemAccessException} with the given message
     * specifying the exception.
     *
     * @param message the message.
     */
    public FilesystemAccessException(String message) {
        super((String) null);
        throw new RuntimeException("stub");
    }
}
