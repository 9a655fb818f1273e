/*
 * Observer that reacts only to finished updates, posting UpdateProgressPoster to the owner's
 * handler while the owner is active; start and progress events are ignored.
 */
package com.zenrivio.vsmandroid;

import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateTask;

class UpdateProgressListener implements UpdateMgrObserver {
    final UpdateProgress owner;

    UpdateProgressListener(UpdateProgress same) {
        owner = same;
    }

    @Override
    public void onStart(UpdateTask task) {
    }

    @Override
    public void onFinish(UpdateTask task) {
        if(owner.active) {
            owner.handler.post(new UpdateProgressPoster(this));
        }
    }

    @Override
    public void onProgress(UpdateTask task) {
    }
}
