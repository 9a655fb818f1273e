/*
 * Runs MCS engine updates one at a time, as a singleton created on first use. A start request
 * either launches a new McsUpdateTask on the shared EngineUpdater or, while a task runs, attaches
 * the caller's observer to that task and returns it. The task's UpdateEngineCallback reports
 * engine events back through the notify methods and finally calls onTaskFinished, which clears the
 * current task and starts the first pending one. mTaskLock guards mCurrentTask and mPendingTasks.
 * Manager-wide listeners in mListeners hear each task's events after the task's own observers.
 */
package com.zenrivio.vsm.sdk.manager;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.mcs.engine.EngineUpdater;
import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.vsm.sdk.McsUpdateMgr;
import com.zenrivio.vsm.sdk.ScanComponent;
import com.zenrivio.vsm.sdk.UpdateFilter;
import com.zenrivio.vsm.sdk.UpdateMgrObserver;
import com.zenrivio.vsm.sdk.UpdateRequest;
import com.zenrivio.vsm.sdk.UpdateTask;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class McsUpdateMgrImpl extends ScanComponent implements McsUpdateMgr  {

    private static McsUpdateMgrImpl sInstance = null;
    private static Object sLock = new Object();
    
    private ObjectCollection<UpdateMgrObserver> mListeners 
        = new ArrayObjectList<UpdateMgrObserver>(UpdateMgrObserver.class);
    private final EngineUpdater mEngine = EngineUpdater.getInstance();
    private McsUpdateTask mCurrentTask = null;
    private Object mTaskLock = new Object();
    private final List<McsUpdateTask> mPendingTasks = new LinkedList<McsUpdateTask>();
    
    /**
     * The first call needs a non-null context or it returns null without creating anything; later
     * calls return the existing instance whatever context they pass.
     */
    public static McsUpdateMgrImpl getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                if (context == null)
                    return null;
                sInstance = new McsUpdateMgrImpl(context);
            }
        }
        return sInstance;
    }
    
    private McsUpdateMgrImpl(Context context) { 
    }
    
    void notifyUpdateStart(final McsUpdateTask task) {
        LoggerHolder.verbose("McsUpdateMgrImpl", "notifiyMcsUpdateStart.");
 
        if(!isEnabled())
            return;
        UpdateMgrObserver[] listeners  = mListeners.toArray();
        
        for (UpdateMgrObserver listener : listeners) {
            listener.onStart(task);
        }
    }
    
    /**
     * current and total are not forwarded; listeners read the task's progress, which
     * UpdateEngineCallback has already set before calling here.
     */
    void notifyUpdateProgress(final McsUpdateTask task , int current ,int total)
    {
        if(!isEnabled())
            return;
        UpdateMgrObserver[] listeners  = mListeners.toArray();
        for (UpdateMgrObserver listener : listeners) {
            listener.onProgress(task);
        }
    }
    
    void notifyUpdateFinish(final McsUpdateTask task, boolean bSuccess, boolean bCanceled) {
        LoggerHolder.verbose("McsUpdateMgrImpl", "notifyMcsUpdateFinish.");

        if(!isEnabled())
            return;
        UpdateMgrObserver[] listeners  = mListeners.toArray();
        for (UpdateMgrObserver listener : listeners) {
            listener.onFinish(task);
        }
    }
    
    /**
     * Both callers hold mTaskLock here. The listener is bound before the engine starts so the
     * update's events reach the task, and mCurrentTask is set before the engine call so
     * onTaskFinished's identity check matches this task.
     */
    private void startUpdate(McsUpdateTask updateTask) {
        updateTask.bindEngine(mEngine);
        
        mCurrentTask = updateTask;
        // Type 1 updates from a local file path; every other type updates from the server named.
        if (updateTask.mRequest.type == 1) {
            mEngine.updateFromPath(updateTask.mRequest.path);
        } else {
            mEngine.updateFromServer(updateTask.mRequest.name);
        }
    }
    
    /**
     * A finish from any task other than the current one is ignored. Pending tasks start oldest
     * first through remove(0): with pending [A, B], A starts now and B waits for A's finish.
     */
    final void onTaskFinished(McsUpdateTask task) {
        synchronized (mTaskLock) {
            if (mCurrentTask == task) {
                mCurrentTask = null;
                
                if (!mPendingTasks.isEmpty()) {
                    startUpdate(mPendingTasks.remove(0));
                }
            }
        }
    }
    
    /**
     * Returns null when disabled. While an update runs, the request argument is not used: the
     * caller's observer is added to the running task and that task is returned.
     */
    @Override
    public UpdateTask startUpdate(UpdateRequest request,
            UpdateMgrObserver observer) {
        if (!isEnabled())
            return null;
        UpdateTask task = null;
        synchronized (mTaskLock) {
            if (mCurrentTask != null) {
                mCurrentTask.addObserver(observer);
                task = mCurrentTask;
            }
            else {
                task = new McsUpdateTask(this, request, observer);
                startUpdate((McsUpdateTask)task);
            }
        }
        
        return task;
    }
    
    @Override
    public String getVersion() {
        return mEngine.getVersion();
    }

    @Override
    public UpdateTask getCurrentTask()
    {
        if (!isEnabled())
            return null;
        synchronized (mTaskLock) {
            return this.mCurrentTask;
        }
    }

    /**
     * The observer is detached everywhere it may sit: the manager-wide list, the running task and
     * each pending task.
     */
    @Override
    public void removeObserver(UpdateMgrObserver observer) {
        mListeners.remove(observer);
        synchronized (mTaskLock) {
            if (mCurrentTask != null) {
                mCurrentTask.removeObserver(observer);
            }
            
            for(McsUpdateTask task : mPendingTasks) {
                task.removeObserver(observer);
            }
        }
    }

    /**
     * Pending tasks end at once with Canceled status and finish notices. The running task only
     * gets its cancel flag set, which the engine sees through isCancelRequested.
     */
    @Override
    protected void onDisable() {
        synchronized (mTaskLock) {
            for (McsUpdateTask task : mPendingTasks) {
                task.finishCanceled();
            }
            mPendingTasks.clear();
            
            if (mCurrentTask != null) {
                mCurrentTask.requestCancel();
            }
        }
    }

    @Override
    public void addObserver(UpdateMgrObserver listener) {
        mListeners.add(listener);
    }

    /**
     * A null filter cancels every pending task; otherwise only tasks that match with the second
     * argument false are canceled. The running task is touched only when currentTaskAlso is true
     * and it matches with true, and even then it is only asked to cancel.
     */
    @Override
    public void cancelUpdate(UpdateFilter filter, boolean currentTaskAlso) { 
        LoggerHolder.verbose("McsUpdateMgrImpl", "cancelMcsUpdate.");
        
        if (!isEnabled())
            return;
        
        synchronized (mTaskLock) {
            if (filter == null) {
                for (McsUpdateTask task : mPendingTasks) {
                    task.finishCanceled();
                }
                mPendingTasks.clear();
            }
            else {
                Iterator<McsUpdateTask> iter = mPendingTasks.iterator();
                while (iter.hasNext()) {
                    McsUpdateTask task = iter.next();
                    
                    if (filter.matches(task, false)) {
                        // Removal goes through the iterator so the list can change while it is
                        // walked.
                        iter.remove();
                        task.finishCanceled();
                    }
                }
            }
            
            if (currentTaskAlso && mCurrentTask != null) {
                if (filter == null || filter.matches(mCurrentTask, true)) {
                    mCurrentTask.requestCancel();
                }
            }
        }
    }
    
    void cancelTask(McsUpdateTask task) {
        LoggerHolder.verbose("McsUpdateMgrImpl", "cancelDeviceScan.");
        
        if (!isEnabled() || task == null)
            return;

        synchronized (mTaskLock) {
            // A pending task is finished at once; a running one is asked to stop.
            for (McsUpdateTask t: mPendingTasks) {
                // Returning right after the removal ends the for-each loop before it steps over
                // the changed list.
                if (task == t) {
                    mPendingTasks.remove(task);
                    task.finishCanceled();
                    return;
                }
            }
        
            // A task not in the pending list, whether running or already done, only gets its
            // cancel flag set.
            task.requestCancel();
        }
    }
}
