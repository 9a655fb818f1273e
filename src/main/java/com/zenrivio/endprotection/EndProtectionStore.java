/*
 * Process-wide holder of the trusted-package data: a lazily created singleton that owns the
 * database helper and an in-memory cache, filled from the database once when the store is created.
 */
package com.zenrivio.endprotection;

import android.content.Context;

import java.util.Set;

public class EndProtectionStore {

    protected final TrustedAppDbHelper dbHelper;
    private static EndProtectionStore instance;
    private TrustedAppCache trustedCache;

    private EndProtectionStore(Context context) {
        dbHelper = new TrustedAppDbHelper(context);
        trustedCache = new TrustedAppCache(this);
    }

    public static synchronized EndProtectionStore getInstance(Context context) {
        if (instance == null) {
            // The context is needed only on the first call; later calls return the existing
            // instance and ignore the argument, null included.
            if (context == null) {
                throw new IllegalArgumentException("Context should not be null!");
            }
            else {
                instance = new EndProtectionStore(context);
            }
        }
        return instance;
    }

    /**
     * Creates a <strong>copy</strong> of the trusted packages and returns it.
     * @return a new set.
     */
    public Set<String> getTrustedPackages() {
        return trustedCache.copyTrustedPackages();
    }
}
