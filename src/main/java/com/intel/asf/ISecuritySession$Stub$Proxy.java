/*
 * Package-private ISecuritySession implementation; getInterface takes a name, an InterfaceVersion
 * and an ExceptionHolder and returns an IBinder, and setTimeout takes milliseconds. Every method
 * throws a RuntimeException when called.
 */
package com.intel.asf;

import android.os.IBinder;

/**
 * Proxy object for ISecuritySession running on the service side.
 *
 */
// Package-private.
class ISecuritySession$Stub$Proxy implements com.intel.asf.ISecuritySession
{
    public android.os.IBinder asBinder()
    {
      throw new RuntimeException("stub");
    }

    public java.lang.String getInterfaceDescriptor()
    {
      throw new RuntimeException("stub");
    }

    public IBinder getInterface(String name, InterfaceVersion version, ExceptionHolder e)
    {
      throw new RuntimeException("stub");
    }
    
    public boolean setTimeout(int millis)
    {
      throw new RuntimeException("stub");
    }
}
