package com.intel.asf;

/**
 * Remote version of IApplicationSecurityManager. Implemented on the services side.
 *
 */
public abstract class IApplicationSecurityManager$Stub extends android.os.Binder implements com.intel.asf.IApplicationSecurityManager
{
    /**
     * The constructor throws RuntimeException, so no subclass can be created; asInterface,
     * asBinder and onTransact throw in the same way.
     */
    public IApplicationSecurityManager$Stub()
    {
    	throw new RuntimeException("stub");
    }
    /**
     * Cast an IBinder object into an IApplicationSecurityManager interface,
     * generating a proxy if needed.
     */
    public static com.intel.asf.IApplicationSecurityManager asInterface(android.os.IBinder obj)
    {
    	throw new RuntimeException("stub");
    }
    public android.os.IBinder asBinder()
    {
      throw new RuntimeException("stub");
    }
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
    {
    	throw new RuntimeException("stub");
    }
}
