// Stand-in for a type of the Intel ASF device SDK (com.intel.asf) that the first commit lacks,
// written from its callers: the app's answer to a security event, whether what it reports is allowed.
package com.intel.asf;

public class SecurityEventResponse {
    private final boolean allowed;

    public SecurityEventResponse(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isAllowed() {
        return allowed;
    }
}
