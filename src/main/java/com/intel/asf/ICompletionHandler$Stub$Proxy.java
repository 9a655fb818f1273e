/*
 * Package-private ICompletionHandler implementation whose binder accessors and no-argument
 * completion callback each throw a RuntimeException when invoked.
 */
package com.intel.asf;

/**
 * Proxy for handling remote completion delivery.
 *
 */
class ICompletionHandler$Stub$Proxy implements com.intel.asf.ICompletionHandler
{
    public android.os.IBinder asBinder()
    {
      throw new RuntimeException("stub");
    }
    public java.lang.String getInterfaceDescriptor()
    {
      throw new RuntimeException("stub");
    }
    public void completed()
    {
      throw new RuntimeException("stub");
    }
}
