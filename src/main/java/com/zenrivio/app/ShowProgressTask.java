/*
 * Clears layer 6 through setContentLayout. ProgressOverlayCallback runs it on the UI thread when
 * the Framework reports a change.
 */
package com.zenrivio.app;

class ShowProgressTask implements Runnable {
    final ProgressOverlayCallback owner;

    ShowProgressTask(ProgressOverlayCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // layer 6 holds the progress overlay
        owner.activity.setContentLayout(6);
    }
}
