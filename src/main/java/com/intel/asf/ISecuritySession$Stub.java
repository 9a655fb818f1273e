package com.intel.asf;

/**
 * Remote version of ISecuritySession. Implemented on the service side.
 *
 */
public abstract class ISecuritySession$Stub extends android.os.Binder implements com.intel.asf.ISecuritySession
{
    /**
     * The constructor throws RuntimeException, so no subclass can be created; asInterface,
     * asBinder and onTransact throw in the same way.
     */
    public ISecuritySession$Stub()
    {
    	throw new RuntimeException("stub");
    }

    /**
     * Cast an IBinder object into an ISecuritySession interface,
     * generating a proxy if needed.
     */
    public static com.intel.asf.ISecuritySession asInterface(android.os.IBinder obj)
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
