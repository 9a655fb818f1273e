/*
 * Each constructor calls super with (String) null; the cast selects FilesystemException(String)
 * over the Exception overload. Each constructor then throws a RuntimeException.
 */
package com.intel.asf;

public class FilesystemFileNotFoundException extends FilesystemException {
    public FilesystemFileNotFoundException() {
        super((String) null);
        throw new RuntimeException("stub");
    }

    public FilesystemFileNotFoundException(String message) {
        super((String) null);
        throw new RuntimeException("stub");
    }
}
