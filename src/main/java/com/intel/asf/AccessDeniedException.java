package com.intel.asf;

/**
 * Exception thrown when an unauthorized access is attempted.
 */
public class AccessDeniedException extends AsfException {
    /**
     * Creates a new {@code AccessDeniedException} with a given message describing the denial.
     *
     * @param message the message.
     */
    public AccessDeniedException(String message) {
        // Inherits from AsfException, so it is a checked exception and can be written to a Parcel.
        throw new RuntimeException("stub");
    }
}
