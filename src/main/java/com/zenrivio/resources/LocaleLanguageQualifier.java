/*
 * Scores 0xFF when the configuration locale's language equals the stored code; a null locale never
 * matches.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;

import java.util.Locale;

class LocaleLanguageQualifier extends Qualifier
{
    private static final ConfigKey CONFIG = new ConfigKey(0x00040000, 0, 0);

    private final String language;
    
    public LocaleLanguageQualifier(String language)
    {
        super(CONFIG);
        // Lowercased to the form Locale.getLanguage returns, so "EN" and "en" both match.
        this.language = language.toLowerCase(Locale.ENGLISH);
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (config.locale!=null && language.equals(config.locale.getLanguage())) ? 0xFF : 0;
    }
}
