package com.zenrivio.vsm.config;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.res.Xml;

/**
 * Customization read from the packaged vsm_customization INI. [Features] holds one key per
 * feature name ("true"/"false"), [Strings] one key per string name; a missing key gives the
 * enum default.
 */
public class DefaultCustomization extends Customization {
	private INI ini = new INI();

	public DefaultCustomization(Context context) {
		super(context);
		if (context != null) {
			init(context);
		}
	}

	@Override
	public void init(Context context) {
		INI loaded = new INI();
		try {
			loaded.load(context.getResources().openRawResource(Xml.vsm_customization));
			ini = loaded;
		} catch (Exception e) {
			LoggerHolder.verbose("Customization", "load customization failed: " + e);
		}
	}

	@Override
	public boolean isFeatureEnabled(Customization$CustomizedFeature feature) {
		String value = ini.getValue("Features", feature.name());
		return (value != null) ? Boolean.parseBoolean(value) : feature.isDefault();
	}

	@Override
	public String getString(Customization$CustomizedString string) {
		return ini.getValueOrDefault("Strings", string.name(), string.getDefault());
	}
}
