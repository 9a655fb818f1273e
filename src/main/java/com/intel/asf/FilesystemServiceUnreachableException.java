/*
 * Both constructors call super with (String) null; without the cast, null would match both the
 * String and the Exception constructors of FilesystemException. They then throw a
 * RuntimeException.
 */
package com.intel.asf;

public class FilesystemServiceUnreachableException extends FilesystemException {
    public FilesystemServiceUnreachableException() {
        super((String) null);
        throw new RuntimeException("stub");
    }

    public FilesystemServiceUnreachableException(String message) {
        super((String) null);
        throw new RuntimeException("stub");
    }
}
