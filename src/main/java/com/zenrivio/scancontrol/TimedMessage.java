/*
 * Immutable pair of a time value and a message string, set once by the constructor and read
 * through getters.
 */
package com.zenrivio.scancontrol;

public class TimedMessage {
	
	private long time;
	private String message;
	
	public TimedMessage(long time, String message) {
		super();
		this.time = time;
		this.message = message;
	}
	public long getTime() {
		return this.time;
	}
	public String getMessage() {
		return this.message;
	}
}
