/*
 * Offers three calls: an interface version query, an OnSecurityEventListener setter and a timeout
 * setter that returns a boolean; each of the three throws a RuntimeException.
 */
package com.intel.asf;

public class ApplicationSecurityManager {

    //
    // INSTANCE METHODS
    //

    public InterfaceVersion getInterfaceVersion() {
        throw new RuntimeException("stub");
    }

    public void setOnSecurityEventListener(OnSecurityEventListener listener) {
        throw new RuntimeException("stub");
    }

    public boolean setTimeout(int timeout) {
        throw new RuntimeException("stub");
    }
}
