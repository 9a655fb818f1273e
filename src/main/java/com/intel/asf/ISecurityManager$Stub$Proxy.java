package com.intel.asf;

import android.os.IBinder;

/**
 * Proxy for ISM running on the service side.
 *
 */
// package private
class ISecurityManager$Stub$Proxy implements com.intel.asf.ISecurityManager
{
    public android.os.IBinder asBinder()
    {
      throw new RuntimeException("stub");
    }

    public java.lang.String getInterfaceDescriptor()
    {
      throw new RuntimeException("stub");
    }
    
    /**
     * Throws RuntimeException, so no ISecuritySession is obtained through this proxy, whatever
     * IBinder is passed.
     */
    public ISecuritySession getSession(IBinder binder)
    {
         throw new RuntimeException("stub");
    }
}
