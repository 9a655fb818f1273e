/*
 * Scores 0xFF only when the configuration's mobile country code equals the stored one, else 0; all
 * instances share one key.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;

class MccQualifier extends Qualifier
{
    private static final ConfigKey CONFIG = new ConfigKey(0x00100000, 0, 0);

    private final int mcc;
    
    public MccQualifier(int mcc)
    {
        super(CONFIG);
        this.mcc = mcc;
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (mcc==config.mcc) ? 0xFF : 0;
    }
}
