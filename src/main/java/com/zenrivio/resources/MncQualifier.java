/*
 * Scores 0xFF only when the configuration's mobile network code equals the stored one, else 0; all
 * instances share one key.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;

class MncQualifier extends Qualifier
{
    private static final ConfigKey CONFIG = new ConfigKey(0x00080000, 0, 0);
    private final int mnc;
    
    public MncQualifier(int mnc)
    {
        super(CONFIG);
        this.mnc = Integer.valueOf(mnc);
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (mnc==config.mnc) ? 0xFF : 0;
    }
}
