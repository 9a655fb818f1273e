/*
 * Relays EngineUpdater events for one McsUpdateTask. Each event sets the task's status and
 * progress, notifies the task's observers and then the manager's listeners. The cancel flag set on
 * the task is what the engine sees through isCancelRequested.
 */
package com.zenrivio.vsm.sdk.manager;

import com.zenrivio.mcs.engine.UpdateListener;
import com.zenrivio.vsm.sdk.McsUpdateMgr.Status;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;

class UpdateEngineCallback implements UpdateListener {
    final McsUpdateTask mTask;
    
    UpdateEngineCallback(McsUpdateTask task) {
        mTask = task;
    }
    
    @Override
    public void onUpdateStart() {
        mTask.mStatus = Status.Connecting;
        for (UpdateMgrObserver observer : mTask.mObservers.toArray()) {
            observer.onStart(mTask);
        }
        mTask.mManager.notifyUpdateStart(mTask);
    }

    @Override
    public boolean isCancelRequested() {
        return mTask.mCanceled;
    }

    @Override
    public void onUpdateProgress(int bytesDownloaded, int bytesTotal) {
        mTask.mStatus = Status.Downloading;
        // A zero total leaves progress unchanged. For 512 of 2048 bytes, 100f * 512 = 51200f and
        // 51200f / 2048 = 25.0. Multiplying by the float first keeps the math out of int overflow.
        if (bytesTotal != 0) {
            mTask.mProgress = 100f * bytesDownloaded / bytesTotal;
        }
        for (UpdateMgrObserver observer : mTask.mObservers.toArray()) {
            observer.onProgress(mTask);
        }
        mTask.mManager.notifyUpdateProgress(mTask, bytesDownloaded, bytesTotal);
    }

    @Override
    public void onUpdateFinished(boolean succeeded, boolean error) {
        // Success wins over a cancel. An error or a set cancel flag becomes Canceled, with error
        // forced to true so that it reaches notifyUpdateFinish as its canceled argument.
        // onTaskFinished comes last, so the next pending task starts only after this task's
        // notices.
        if (succeeded) {
            mTask.mStatus = Status.Succeeded;
        }
        else if (error || mTask.mCanceled) {
            mTask.mStatus = Status.Canceled;
            error = true;
        }
        else {
            mTask.mStatus = Status.Failed;
        }
        
        mTask.mProgress = 100f;
        mTask.unbindEngine();

        for (UpdateMgrObserver observer : mTask.mObservers.toArray()) {
            observer.onFinish(mTask);
        }
        mTask.mManager.notifyUpdateFinish(mTask, succeeded, error);
        mTask.mManager.onTaskFinished(mTask);
    }
}
