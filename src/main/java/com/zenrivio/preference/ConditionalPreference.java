package com.zenrivio.preference;

/**
 * A preference that is shown only while its license allows it.
 */
public interface ConditionalPreference {
	boolean isLicensed();
}
