package com.intel.asf;

import android.os.IInterface;

/**
 * Extends IInterface, so every implementation must also supply asBinder() for Binder transport.
 */
public interface IApplicationSecurityManager extends IInterface {
	// Get the version of the interface the remote service implements.
    public InterfaceVersion getInterfaceVersion();
    
    public boolean setTimeout(int millis);
    
    // Set event handler for this session.
    public void setSecurityEventHandler(ISecurityEventHandler handler);

}
