package com.zenrivio.exceptions;

/**
 * Thrown by ConfigManager.getConfigValue for a setting that has its own typed getter.
 */
public class UseConfigSpecificMethod extends Exception {
	public UseConfigSpecificMethod(String message) {
		super(message);
	}
}
