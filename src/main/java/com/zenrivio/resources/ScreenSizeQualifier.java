/*
 * Matches when the configuration's screen size class is at least the stored size, so size 3
 * matches a size-4 screen.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;

class ScreenSizeQualifier extends Qualifier
{
    public static final ScreenSizeQualifier DEFAULT = new ScreenSizeQualifier();
    
    public final int size;
    
    private ScreenSizeQualifier()
    {
        super(new ConfigKey(0, 0, 0x08000000));
        size = 2;
    }
    
    public ScreenSizeQualifier(int size)
    {
        // Sizes from 2 upward shift one step higher, leaving 2<<26 to DEFAULT: size 1 gives
        // 0x04000000, DEFAULT 0x08000000 and size 2 0x0C000000.
        super(new ConfigKey(0, 0, (size<2) ? (size<<26) : ((size+1)<<26)));
        this.size = size;
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (this.size <= (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)) ? 0xFF : 0;
    }
}
