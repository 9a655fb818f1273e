/*
 * Package-private class implementing IApplicationSecurityManager with the binder accessors and the
 * version, timeout and event-handler calls; every method body throws a RuntimeException, so no
 * call here returns a value.
 */
package com.intel.asf;

/**
 * A proxy for ISM running on the service side.
 *
 */
// package private
class IApplicationSecurityManager$Stub$Proxy implements com.intel.asf.IApplicationSecurityManager
{
    public android.os.IBinder asBinder()
    {
      throw new RuntimeException("stub");
    }
    public java.lang.String getInterfaceDescriptor()
    {
      throw new RuntimeException("stub");
    }
    public com.intel.asf.InterfaceVersion getInterfaceVersion() 
    {
      throw new RuntimeException("stub");
    }

    /**
     * Takes the timeout in milliseconds as an int and reports the outcome as a boolean; the body
     * throws before either is used.
     */
    public boolean setTimeout(int millis)
    {
      throw new RuntimeException("stub");
    }

    public void setSecurityEventHandler(com.intel.asf.ISecurityEventHandler handler)
    {
      throw new RuntimeException("stub");
    }
}
