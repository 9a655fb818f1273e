/*
 * Matches a signature against the base signature currently stored in the shared ExternalStrings; a
 * null on either side never matches.
 */
package com.zenrivio.resources;

class BaseSignatureMatcher implements SignatureMatcher {

	final ExternalStrings strings;

	BaseSignatureMatcher(ExternalStrings strings) {
		this.strings = strings;
	}

	@Override
	public boolean matches(String signature) {
		return null != strings.baseSignature && null != signature && strings.baseSignature.equals(signature);
	}

}
