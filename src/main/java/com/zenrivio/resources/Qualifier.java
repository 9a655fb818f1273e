/*
 * Pairs a ranking key with a configuration test; the base test scores every configuration 0xFF.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;

class Qualifier
{
    protected final ConfigKey key;
    
    public Qualifier(ConfigKey key)
    {
        this.key = key;
    }
    
    public int matches(Configuration config, int screenDensity)
    {
        return 0xFF;
    }
}
