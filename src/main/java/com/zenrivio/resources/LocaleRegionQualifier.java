/*
 * Scores 0xFF when the configuration locale's country equals the stored region; a null locale
 * never matches.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;

import java.util.Locale;

class LocaleRegionQualifier extends Qualifier
{
    private static final ConfigKey CONFIG = new ConfigKey(0x00020000, 0, 0);
    private final String region;
    
    public LocaleRegionQualifier(String region)
    {
        super(CONFIG);
        // Uppercased to the form Locale.getCountry returns, so "us" matches "US".
        this.region = region.toUpperCase(Locale.ENGLISH);
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (config.locale!=null && region.equals(config.locale.getCountry())) ? 0xFF : 0;
    }
}
