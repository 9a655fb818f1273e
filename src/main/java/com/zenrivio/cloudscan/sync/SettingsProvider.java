/*
 * Keeps one lazily built CloudConfigImpl; the synchronized getSettings builds it from the first
 * caller's context and returns it afterwards.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;

class SettingsProvider {
    // Lazy initialized settings container
    private static Preferences2 settings;

    static final synchronized Preferences2 getSettings(Context ctx) {
        if (settings == null)
            settings = new CloudConfigImpl(ctx);
        return settings;
    }
}
