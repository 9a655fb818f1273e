// Stand-in for a type of the Intel ASF device SDK (com.intel.asf) that the first commit lacks,
// written from its caller (vsm.action.AsfEventService): the file and application managers hand
// each security event to it, and its answer goes back to the device's service.
package com.intel.asf;

public interface OnSecurityEventListener {
    SecurityEventResponse onSecurityEvent(SecurityEvent event);
}
