/*
 * AsfException subclass built from a message; its constructor throws a RuntimeException.
 */
package com.intel.asf;

public class UnsupportedInterfaceException extends AsfException {

	public UnsupportedInterfaceException(String msg) {
		throw new RuntimeException("stub");
	}
}
