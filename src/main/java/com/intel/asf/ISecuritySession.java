package com.intel.asf;

import android.os.IBinder;
import android.os.IInterface;

public interface ISecuritySession extends IInterface {
	/**
	 * Get session interface of requested type.
	 */
    public IBinder getInterface(String name, InterfaceVersion version, ExceptionHolder e);
    
    /**
     * Same signature as IApplicationSecurityManager.setTimeout: milliseconds in, boolean out.
     */
    public boolean setTimeout(int millis);
}
