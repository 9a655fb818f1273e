/*
 * Matches when the configuration's smallest screen width in dp is at least the stored value. That
 * value alone forms the first key part.
 */
package com.zenrivio.resources;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
class SmallestWidthQualifier extends Qualifier
{
    private final int smallestWidthDp;
    public SmallestWidthQualifier(int smallestWidthDp)
    {
        super(new ConfigKey(smallestWidthDp, 0, 0));
        this.smallestWidthDp = smallestWidthDp;
    }
    
    @Override
    public int matches(Configuration config, int screenDensity)
    {
        return (config.smallestScreenWidthDp >= smallestWidthDp) ? 0xFF : 0;
    }
}
