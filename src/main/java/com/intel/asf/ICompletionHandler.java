package com.intel.asf;

/**
 * Extends IInterface, so implementations must supply asBinder() to be passed across Binder.
 */
public interface ICompletionHandler extends android.os.IInterface
{
	/**
	 * Called when associated operation has completed.
	 */
	public abstract void completed();

}
