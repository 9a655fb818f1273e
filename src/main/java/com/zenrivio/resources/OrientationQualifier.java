/*
 * Scores 0xFF when the configuration orientation equals the stored value, such as
 * Configuration.ORIENTATION_LANDSCAPE, and 0 otherwise; all instances share one key.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;

class OrientationQualifier extends Qualifier
{
    private static final ConfigKey CONFIG = new ConfigKey(0, 0, 0x01000000);

    public final int orientation;
    
    public OrientationQualifier(int orientation)
    {
        super(CONFIG);
        this.orientation = orientation;
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (orientation == config.orientation) ? 0xFF : 0;
    }
}
