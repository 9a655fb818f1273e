/*
 * Matches when the configuration's long-screen bits equal the stored value, so callers pass
 * SCREENLAYOUT_LONG_YES or SCREENLAYOUT_LONG_NO.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;

class ScreenLongQualifier extends Qualifier
{
    private static final ConfigKey CONFIG = new ConfigKey(0, 0, 0x02000000);
    public final int layout;
    
    public ScreenLongQualifier(int layout)
    {
        super(CONFIG);
        this.layout = layout;
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (layout == (config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK)) ? 0xFF : 0;
    }
}
