/*
 * Carries the result computed by ThreatDeleteTask onto the UI thread and hands it to the trusted
 * list's onUninstallDone.
 */
package com.zenrivio.vsmandroid;

class DeleteResultRunnable implements Runnable {
    final ThreatDeleteTask parent;
    final boolean deleted;

    DeleteResultRunnable(ThreatDeleteTask owner, boolean bFoundInState) {
        parent = owner;
        deleted = bFoundInState;
    }

    @Override
    public void run() {
        parent.owner.trustedList.onUninstallDone(deleted);
    }
}
