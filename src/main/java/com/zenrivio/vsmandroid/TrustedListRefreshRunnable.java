/*
 * Asks the owning VsmTrustedList to refresh its list when run, so the refresh can be posted as a
 * task.
 */
package com.zenrivio.vsmandroid;

class TrustedListRefreshRunnable implements Runnable {
    
    final VsmTrustedList list;

    TrustedListRefreshRunnable(final VsmTrustedList owner) {
        list = owner;
    }
    
    @Override
    public void run() {
        list.refreshList();
    }

}
