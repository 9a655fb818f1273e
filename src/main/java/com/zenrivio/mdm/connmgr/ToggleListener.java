package com.zenrivio.mdm.connmgr;

/** 
 * <p>Listener for boolean state changes.</p>
 */
public interface ToggleListener 
{
	/** Called when the state is toggled.
	 * 
	 * @param status The new state.
	 */
	public abstract void onToggled(boolean status);
}
