package com.zenrivio.exceptions;

/**
 * Thrown when a command text can't be parsed; the message carries the error code.
 */
public class SMSCommandException extends Exception {
	public SMSCommandException(int errorCode) {
		super("Command error " + errorCode);
	}
}
