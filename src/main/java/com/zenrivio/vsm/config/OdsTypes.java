package com.zenrivio.vsm.config;

/**
 * Values of SETTINGS/OdsType: 0 quick (packages only), 1 full, 2 custom.
 */
public final class OdsTypes {
	public static final int PACKAGE_ONLY = 0;
	public static final int DEFAULT = 1;
	public static final int CUSTOM = 2;
}
