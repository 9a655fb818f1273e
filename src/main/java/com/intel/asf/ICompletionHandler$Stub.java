/*
 * Abstract android.os.Binder subclass that also implements ICompletionHandler and leaves
 * completed() to subclasses; its constructor, asInterface, asBinder and onTransact each throw a
 * RuntimeException, so constructing any subclass throws too.
 */
package com.intel.asf;

public abstract class ICompletionHandler$Stub extends android.os.Binder implements com.intel.asf.ICompletionHandler
{
	public ICompletionHandler$Stub() 
	{
		throw new RuntimeException("stub");
	}
	public static com.intel.asf.ICompletionHandler asInterface(android.os.IBinder obj)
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
