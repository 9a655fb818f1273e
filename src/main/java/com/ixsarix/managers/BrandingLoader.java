/*
 * Runnable that calls loadBranding on the given fragment when run, so a worker can do that work.
 */
package com.ixsarix.managers;

class BrandingLoader implements Runnable {
    final CoBrandingFragment fragment;

    BrandingLoader(CoBrandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadBranding();
    }
}
