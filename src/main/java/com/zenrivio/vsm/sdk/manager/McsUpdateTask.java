/*
 * Holds the state of one update: its request, its own observers, and status and progress, which
 * are volatile because engine callbacks write them while getters may read them on another thread.
 * While bound, its UpdateEngineCallback is registered on the EngineUpdater and keeps these fields
 * current. Cancellation goes through the manager, which finishes a pending task at once via
 * finishCanceled or sets the flag on a running one via requestCancel.
 */
package com.zenrivio.vsm.sdk.manager;

import com.zenrivio.mcs.engine.EngineUpdater;
import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.vsm.sdk.McsUpdateMgr.Status;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateRequest;
import com.zenrivio.vsm.sdk.UpdateTask;

final class McsUpdateTask implements UpdateTask {
    final McsUpdateMgrImpl mManager;
    
    final ObjectCollection<UpdateMgrObserver> mObservers = 
        new ArrayObjectList<UpdateMgrObserver>(1, UpdateMgrObserver.class);
    final UpdateRequest mRequest;
    
    private final UpdateEngineCallback mListener = 
        new UpdateEngineCallback(this);
    
    volatile Status mStatus = Status.Ready;
    volatile float mProgress = 0f;
    volatile boolean mCanceled = false;
    
    private EngineUpdater mEngineTask = null;

    public McsUpdateTask(McsUpdateMgrImpl manager, UpdateRequest request,
            UpdateMgrObserver observer) {
        mManager = manager;
        mRequest = request;
        if (observer != null) {
            mObservers.add(observer);
        }
    }
    
    @Override
    public UpdateRequest getRequest() {
        return mRequest;
    }
    
    @Override
    public float getProgress() {
        return mProgress;
    }
    
    @Override
    public Status getStatus() {
        return mStatus;
    }
    
    @Override
    public void cancel() {
        mManager.cancelTask(this);
    }
    
    void bindEngine(EngineUpdater engine) {
        synchronized (this) {
            mEngineTask = engine;
            mEngineTask.addListener(mListener);
        }
    }
    
    /**
     * The engine is taken and the field cleared under the lock, and the listener is removed
     * outside it; a second call finds null and does nothing.
     */
    void unbindEngine() {
        EngineUpdater engine;
        synchronized (this) {
            if (mEngineTask == null) {
                return;
            }
            
            engine = mEngineTask;
            mEngineTask = null;
        }
        
        engine.removeListener(mListener);
    }
    
    /**
     * Sets only the flag that UpdateEngineCallback.isCancelRequested returns. No observer hears of
     * it until the engine reports a finish.
     */
    void requestCancel() {
        mCanceled = true;
        mStatus = Status.Canceling;
    }
    
    /**
     * Ends the task without the engine: progress jumps to 100, and the manager hears success false
     * and canceled true. It neither unbinds nor calls onTaskFinished.
     */
    void finishCanceled() {
        mCanceled = true;
        mStatus = Status.Canceled;
        mProgress = 100f;

        for (UpdateMgrObserver observer : mObservers.toArray()) {
            observer.onFinish(this);
        }
        
        mManager.notifyUpdateFinish(this, false, true);
    }
    
    void addObserver(UpdateMgrObserver observer) {
        if (observer != null) {
            mObservers.add(observer);
        }
    }
    
    void removeObserver(UpdateMgrObserver observer) {
        mObservers.remove(observer);
    }
}
