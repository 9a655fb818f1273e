/*
 * Keeps the trusted package names read from the database at construction and hands out copies
 * under the same lock, so callers can change the returned set freely.
 */
package com.zenrivio.endprotection;

import java.util.HashSet;
import java.util.Set;

class TrustedAppCache {

    final EndProtectionStore store;
    private Set<String> trustedPackages;

    TrustedAppCache(EndProtectionStore parentStore) {
        store = parentStore;
        loadTrustedPackages();
    }

    private synchronized void loadTrustedPackages() {
        trustedPackages = store.dbHelper.loadTrustedPackages();
    }
    
    synchronized Set<String> copyTrustedPackages() {
        return (Set<String>) ((HashSet<String>) trustedPackages).clone();
    }
}
