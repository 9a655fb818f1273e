/*
 * Matches a signature against the override signature currently stored in the shared
 * ExternalStrings; a null on either side never matches.
 */
package com.zenrivio.resources;

class OverrideSignatureMatcher implements SignatureMatcher {

	final ExternalStrings strings;

	OverrideSignatureMatcher(ExternalStrings strings) {
		this.strings = strings;
	}

	@Override
	public boolean matches(String signature) {
		return null != strings.overrideSignature && null != signature && strings.overrideSignature.equals(signature);
	}

}
