/*
 * Package-private ISecurityEventHandler implementation; handleSecurityEvent takes a SecurityEvent
 * and returns a SecurityEventResponse, but it and both binder accessors throw a RuntimeException
 * when called.
 */
package com.intel.asf;

/**
 * A proxy for custom event handler.
 *
 */
class ISecurityEventHandler$Stub$Proxy implements com.intel.asf.ISecurityEventHandler
{
    public android.os.IBinder asBinder()
    {
      throw new RuntimeException("stub");
    }
    public java.lang.String getInterfaceDescriptor()
    {
      throw new RuntimeException("stub");
    }
    public com.intel.asf.SecurityEventResponse handleSecurityEvent(SecurityEvent s) 
    {
      throw new RuntimeException("stub");
    }

}
