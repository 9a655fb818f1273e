/*
 * Matches when the configuration's screen height in dp is at least the stored height. The raw
 * height sits in the low bits of the second key part, under widths shifted left by 16.
 */
package com.zenrivio.resources;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
class ScreenHeightQualifier extends Qualifier
{
    private final int heightDp;
    public ScreenHeightQualifier(int heightDp)
    {
        super(new ConfigKey(0, heightDp, 0));
        this.heightDp = heightDp;
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (config.screenHeightDp >= heightDp) ? 0xFF : 0;
    }
}
