package com.ixsarix.exceptions;

/**
 * Thrown when a parsed number does not fit the target type.
 */
public class OverflowException extends Exception {
	public OverflowException(String message) {
		super(message);
	}
}
