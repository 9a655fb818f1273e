package com.zenrivio.vsmandroid.retain;

/**
 * Handed from one RetainActivity instance to the next. retained starts false and is set when the
 * state is handed over.
 */
public class RetainState {
	
	final RetainActivity owner;
	
	public RetainState(RetainActivity _owner){
		owner = _owner;
		retained = false;
	}

	public boolean retained;
}
