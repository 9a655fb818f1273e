/*
 * Each constructor passes a String-cast null to super, choosing the FilesystemException(String)
 * overload over the Exception one, then throws a RuntimeException.
 */
package com.intel.asf;

public class FilesystemWatchNotFoundException extends FilesystemException {
    public FilesystemWatchNotFoundException() {
        super((String) null);
        throw new RuntimeException("stub");
    }

    public FilesystemWatchNotFoundException(String message) {
        super((String) null);
        throw new RuntimeException("stub");
    }
}
