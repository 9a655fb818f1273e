/*
 * Decides whether a signature read from a strings file matches a stored one.
 */
package com.zenrivio.resources;

public interface SignatureMatcher {

	public abstract boolean matches(String signature);

}
