package com.intel.asf;

public class SecurityEventSender {

	/**
	 * The constructor throws RuntimeException; sendEvent is static and throws in the same way.
	 */
	public SecurityEventSender() {
		throw new RuntimeException("stub");
	}

	/**
	 * Sends event to the event handler.
	 * 
	 * @param event
	 * @return the handler's response
	 */
	public static SecurityEventResponse sendEvent(SecurityEvent event){
		throw new RuntimeException("stub");
	}
 
}
