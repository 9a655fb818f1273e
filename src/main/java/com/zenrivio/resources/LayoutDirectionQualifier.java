/*
 * Matches when the configuration's layout-direction bits equal the stored value, so the direction
 * must be given already masked, e.g. SCREENLAYOUT_LAYOUTDIR_RTL.
 */
package com.zenrivio.resources;

import android.content.res.Configuration;

class LayoutDirectionQualifier extends Qualifier
{
    /**
     * One key shared by every instance, so it must never be the receiver of merge.
     */
    private static final ConfigKey CONFIG = new ConfigKey(0x00010000, 0, 0);

    private final int layoutDirection;
    
    public LayoutDirectionQualifier(int direction)
    {
        super(CONFIG);
        
        layoutDirection = direction;
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        final int layoutDir = (config.screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK);
        return layoutDirection == layoutDir ? 0xFF : 0;
    }
}
