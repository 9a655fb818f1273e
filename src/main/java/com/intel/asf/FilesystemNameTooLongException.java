/*
 * Both constructors pass a String-cast null to super, which resolves the
 * FilesystemException(String) versus FilesystemException(Exception) ambiguity, and then throw a
 * RuntimeException.
 */
package com.intel.asf;

public class FilesystemNameTooLongException extends FilesystemException {
    public FilesystemNameTooLongException() {
        super((String) null);
        throw new RuntimeException("stub");
    }

    public FilesystemNameTooLongException(String message) {
        super((String) null);
        throw new RuntimeException("stub");
    }
}
