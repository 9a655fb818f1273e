/*
 * Process-wide customization settings: the first getInstance call creates a DefaultCustomization,
 * later calls return it whatever context they pass, and getInstance itself never calls init.
 */
package com.zenrivio.vsm.config;

import android.content.Context;

public abstract class Customization {
	protected static Customization instance = null;

	public static synchronized Customization getInstance(Context context) {
		if (instance == null)
			instance = new DefaultCustomization(context);
		return instance;
	}

	protected Customization(Context ctx) {
	}

	public abstract void init(Context context);

	public abstract boolean isFeatureEnabled(Customization$CustomizedFeature feature);

	public abstract String getString(Customization$CustomizedString string);

}
