/*
 * Receives SecurityEvents on the binder side; handleSecurityEvent throws a RuntimeException.
 */
package com.intel.asf;

class ApplicationSecurityManager$1 extends ISecurityEventHandler$Stub {
    public SecurityEventResponse handleSecurityEvent(final SecurityEvent securityEvent) {
        throw new RuntimeException("stub");
    }
}
