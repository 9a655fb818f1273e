package com.intel.asf;

import android.os.IInterface;

/**
 * Extends IInterface, so any handler must provide asBinder() for Binder transport.
 */
public interface ISecurityEventHandler extends IInterface {
	// Handle the event and return the response.
    public SecurityEventResponse handleSecurityEvent(SecurityEvent s);

}
