/*
 * AsfException subclass built from a message; its constructor throws a RuntimeException.
 */
package com.intel.asf;

public class UnavailableInterfaceException extends AsfException {

	public UnavailableInterfaceException(String msg) {
		throw new RuntimeException("stub");
	}
}
