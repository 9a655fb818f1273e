/*
 * Matches when the configuration's screen width in dp is at least the stored width. The width is
 * shifted 16 bits in the second key part, so 600 becomes 0x02580000.
 */
package com.zenrivio.resources;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
class ScreenWidthQualifier extends Qualifier
{
    private final int widthDp;
    public ScreenWidthQualifier(int widthDp)
    {
        super(new ConfigKey(0, widthDp<<16, 0));
        this.widthDp = widthDp;
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (widthDp <= config.screenWidthDp) ? 0xFF : 0;
    }
}
