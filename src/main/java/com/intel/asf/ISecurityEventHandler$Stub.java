package com.intel.asf;

/**
 * Remote version of ISecurityEventHandler. Implemented on the client side.
 *
 */
public abstract class ISecurityEventHandler$Stub extends android.os.Binder implements com.intel.asf.ISecurityEventHandler
{
    /**
     * A client subclass cannot be constructed because this constructor throws RuntimeException;
     * asInterface also throws for every argument, null included.
     */
    public ISecurityEventHandler$Stub()
    {
    	throw new RuntimeException("stub");
    }
    /**
     * Cast an IBinder object into an ISecurityEventHandler interface,
     * generating a proxy if needed.
     */
    public static com.intel.asf.ISecurityEventHandler asInterface(android.os.IBinder obj)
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
