package com.zenrivio.mdm.connmgr;

/** 
 * <p>Listener for status changes.</p>
 */
public interface StatusListener
{

	/** Called whenever the status changes.
	 *  
	 * @param status Current Status.
	 */
	public abstract void onStatusChanged(int status);
	
	/**
	 * Called when a reset is notified.
	 */
	public void onReset();
}
