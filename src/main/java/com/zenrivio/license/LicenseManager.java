package com.zenrivio.license;

/**
 * Interface for License Manager.
 * 
 */
public interface LicenseManager {

	/**
	 * Add a new license manager listener.
	 * 
	 * @param listener
	 *            The new listener to be added.
	 */
	void addListener(LicenseListener listener);

	/**
	 * Check if the specific license is available.
	 * 
	 * @param name
	 *            Identifier of the license.
	 * @return Return true if the license is available.
	 */
	boolean hasLicense(String name);

	/**
	 * Remove an existing license manager listener.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 */
	void removeListener(LicenseListener listener);

	/**
	 * Check if the specific license is valid.
	 * 
	 * @param name
	 *            Identifier of the license.
	 * @return Return true if the license is valid.
	 */
	boolean isValidLicense(String name);

	/**
	 * Check if the specific license is available.
	 * 
	 * @param name
	 *            Identifier of the license.
	 * @return Return true if the license is available. Else return false.
	 */
	boolean isExpired(String name);

	/**
	 * Check if it is an activate or deactivated license.
	 * 
	 * @return Return <code>true</code> if it is an activate license.
	 */
	boolean isActivated();

	/**
	 * Get the number of license available.
	 * 
	 * @return Return the number of license.
	 */
	int getLicenseCount();

	/**
	 * Get the expiry time of the license.
	 * 
	 * @return Return the expiry time of the license.
	 */
	long getExpiryTime();

	/**
	 * Get the key of the specific license.
	 * 
	 * @return Return the key of the license.
	 */
	String getLicenseKey();

	/**
	 * Get the product id of the license.
	 * 
	 * @return Return the product id of the license.
	 */
	String getProductId();

	/**
	 * Get the SKU code of the license.
	 * 
	 * @return Return the SKU code of the license.
	 */
	String getSkuCode();

	/**
	 * Get the type of the license.
	 * 
	 * @return Return the type of the license.
	 */
	String getLicenseType();

	/**
	 * Notify all listeners content changed.
	 */
	void notifyListeners();
}
