package com.zenrivio.license;

/**
 * Listener interface to be implemented by License users.
 * 
 */
public interface LicenseListener {

	/**
	 * When the license is changed, this method will be called. The receiver can
	 * call any of the {@link LicenseManager} methods, but must return as quickly
	 * as possible from this callback method.
	 */
	void onLicenseChanged();
}
