/*
 * Scores density: 0xFF for an exact match, 3 when the resource is denser than the screen, and 1
 * when it is lighter.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;

class DensityQualifier extends Qualifier
{
    public static final DensityQualifier DEFAULT = new DensityQualifier();
    
    final int density;
    
    private DensityQualifier()
    {
        // 0x9F000 is 159<<12, so the default key sorts just behind an explicit 160 key (0xA0000).
        super(new ConfigKey(0, 0, 0x9F000));
        density = 160;
    }
    
    public DensityQualifier( int density )
    {
        super(new ConfigKey(0, 0, density<<12) );
        this.density = density;
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (this.density == screenDensity ) ? 0xFF : 
                ( (this.density   > screenDensity ) ? 3 : 1);
    }
}
