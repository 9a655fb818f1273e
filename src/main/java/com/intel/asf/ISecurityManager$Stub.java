package com.intel.asf;

/**
 * Remote version of ISecurityManager. Implemented on the service side.
 *
 */
public abstract class ISecurityManager$Stub extends android.os.Binder implements com.intel.asf.ISecurityManager
{
    /**
     * The constructor throws RuntimeException, so no subclass can be created; asInterface,
     * asBinder and onTransact throw in the same way.
     */
    public ISecurityManager$Stub()
    {
    	throw new RuntimeException("stub");
    }

    /**
     * Cast an IBinder object into an ISecurityManager interface,
     * generating a proxy if needed.
     */
    public static com.intel.asf.ISecurityManager asInterface(android.os.IBinder obj)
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
