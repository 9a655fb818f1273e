/*
 * Runnable posted when an update finishes; it calls finishUpdate on the owning UpdateProgress.
 */
package com.zenrivio.vsmandroid;

class UpdateProgressPoster implements Runnable {
    final UpdateProgressListener listener;

    UpdateProgressPoster(UpdateProgressListener parent) {
        listener = parent;
    }

    @Override
    public void run() {
        listener.owner.finishUpdate();
    }
}
