/*
 * Runs device scans under a running limit: each request becomes a DeviceScanTask whose DeviceScan
 * is built in startTask, and tasks beyond maxRunning wait in a FIFO pending list. The runningTasks
 * and pendingTasks lists are only touched while queueLock is held. A task reports its progress to
 * its own observers and then calls notifyObservers here to reach the manager-wide observers; when
 * it ends it calls taskFinished, which starts the next pending task. startScan, enqueueScan,
 * getScans and cancelScans return early while the shared ScanComponent enabled flag is false.
 */
package com.zenrivio.vsm.sdk.manager;

import android.content.Context;

import com.zenrivio.concurrent.ArrayObjectList;
import com.zenrivio.concurrent.ObjectCollection;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.DeviceScan;
import com.zenrivio.dsf.scan.core.ScanDispatcher;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult;
import com.zenrivio.dsf.scan.core.Scanner;
import com.zenrivio.vsm.sdk.DeviceScanMgr;
import com.zenrivio.vsm.sdk.DeviceScanObserver;
import com.zenrivio.vsm.sdk.ScanComponent;
import com.zenrivio.vsm.sdk.ScanFilter;
import com.zenrivio.vsm.sdk.ScanRequest;
import com.zenrivio.vsm.sdk.ScanTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DeviceScanMgrImpl extends ScanComponent implements DeviceScanMgr {
    Context context = null;
    /**
     * Guards runningTasks and pendingTasks; startTask takes no lock itself, so each caller holds
     * this lock around it.
     */
    private Object queueLock = new Object();
    /**
     * Manager-wide observers, told about every task after that task's own observers.
     */
    private ObjectCollection<DeviceScanObserver> observers = new ArrayObjectList<DeviceScanObserver>(DeviceScanObserver.class);
    private final List<DeviceScanTask> runningTasks = new LinkedList<DeviceScanTask>();
    private final List<DeviceScanTask> pendingTasks = new LinkedList<DeviceScanTask>();
    /**
     * At most this many tasks run at once; with 1, a second enqueueScan while one task runs goes
     * to pendingTasks.
     */
    private int maxRunning = 1;

    private static Object instanceLock = new Object();
    private static DeviceScanMgrImpl instance = null;
    private DeviceScanMgrImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the single instance lazily under instanceLock; returns null only when no instance
     * exists yet and context is null, and ignores context once the instance exists.
     */
    public static DeviceScanMgrImpl getInstance(Context context) {
        synchronized(instanceLock) {
            if (null == instance) {
                if (null == context) {
                    return null;
                }
                instance = new DeviceScanMgrImpl(context);
                LoggerHolder.info("DeviceScanMgrImpl", "New DeviceScanMgrImpl instance");
            }
            return instance;
        }
    }

    /**
     * Builds a DeviceScan from the request: every scanner, every content enumerator and every
     * dispatcher as a policy, with the enumerators' getType values collected as the paths passed
     * to scan. The task is attached and added to runningTasks before scan is called, so
     * taskFinished can find and remove it when the scan reports done.
     */
    private void startTask(DeviceScanTask task) {
        DeviceScan scan = new DeviceScan(context);
        List<String> paths = new LinkedList<String>();
        for (Scanner curr : task.request.scanners) {
            scan.addScanner(curr);
        }
        for (ContentEnumerator curr : task.request.contents) {
            scan.addEnumerator(curr);
            paths.add(curr.getType());
        }
        for (ScanDispatcher curr : task.request.types) {
            scan.addPolicy(curr);
        }
        task.attachScan(scan);
        this.runningTasks.add(task);
        scan.scan(paths);
    }

    // status: 1 started, 2 stopped, 3 threat found, 4 aborted or canceled, 5 object scanned, 6 finished
    final void notifyObservers(DeviceScanTask task, int status, Object data, int scanner_started) {
        // Nothing reaches manager observers while disabled; onDisable runs after the flag is
        // already cleared, so the cancel notices it triggers reach only each task's own observers.
        if (isEnabled()) {
            DeviceScanObserver[] cbs = this.observers.toArray();
            switch (status) {
                case 1: {
                    for (DeviceScanObserver curr: cbs) {
                        curr.onStart(task);
                    }
                    break;
                }
                case 4:
                case 6: {
                    for (DeviceScanObserver curr: cbs) {
                        // Done events whose payload is not a List are dropped; DeviceScanTask
                        // passes a List for both codes 4 and 6.
                        if (data instanceof List<?>) {
                            curr.onDone(task, status, (List<ScanResult>)data);
                        }
                    }
                    break;
                }
                case 5: {
                    for (DeviceScanObserver curr: cbs) {
                        // For object events, scanner_started carries the int given to
                        // DeviceScanTask.onObjectScanned and is passed on as scanence.
                        curr.onObject(task, (ScanObj)data, scanner_started);
                    }
                    break;
                }
                case 3: {
                    for (DeviceScanObserver curr: cbs) {
                        curr.onThreat(task, (ScanResult)data);
                    }
                    break;
                }
                case 2: {
                    for (DeviceScanObserver curr: cbs) {
                        curr.onStop(task);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Called by DeviceScanTask.onDone after both observer sets are told. Removing the task frees a
     * slot and starts the oldest pending task: with maxRunning 1, running [A] and pending [B, C],
     * A ending starts B and leaves [C] pending.
     */
    void taskFinished(DeviceScanTask task) {
        synchronized (this.queueLock) {
            this.runningTasks.remove(task);
            if ((this.runningTasks.size() < this.maxRunning) && (!this.pendingTasks.isEmpty())) {
                startTask(this.pendingTasks.remove(0));
            }
        }
    }
    @Override
    public ScanTask startScan(ScanRequest script, DeviceScanObserver observer) {
        // Returns null while disabled, as enqueueScan does.
        if (!isEnabled()) {
            return null;
        }
        DeviceScanTask task = null;
        synchronized (this.queueLock) {
            // At the limit no task is created: the observer joins the first running task and that
            // task is returned, and script is not used in that case.
            if (this.runningTasks.size() >= this.maxRunning) {
                task = this.runningTasks.get(0);
                task.addObserver(observer);
            } else {
                task = new DeviceScanTask(this, script, observer);
                startTask(task);
            }
        }
        return task;
    }

    @Override
    public Collection<ScanTask> getScans(ScanFilter filter) {
        // Only running tasks are listed; tasks waiting in pendingTasks are not included. While
        // disabled the result is Collections.emptyList, which rejects changes.
        Collection<ScanTask> tasks = Collections.emptyList();
        if (!isEnabled()) {
            return tasks;     
        }
        synchronized (this.queueLock) {
            if(null == filter) {
                // Copied so the caller can iterate after queueLock is released.
                tasks = new ArrayList<ScanTask>(this.runningTasks);
            } else {
                LinkedList<ScanTask> result = new LinkedList<ScanTask>();
                for (DeviceScanTask curr: runningTasks) {
                    if (filter.matches(curr, true)) {
                        result.add(curr);
                    }
                }
                tasks = result;
            }
        }

        return tasks;
    }

    @Override
    public void registerObserver(DeviceScanObserver observer) {
        LoggerHolder.verbose("DeviceScanMgrImpl", "registerDeviceScanMgrObserver.");
        if (null != observer) {
            this.observers.add(observer);
        }
    }

    @Override
    public void cancelScans(ScanFilter filter, boolean running) {
        LoggerHolder.verbose("DeviceScanMgrImpl", "cancelDeviceScan.");
        if (!isEnabled()) {
            return;
        }
        synchronized (this.queueLock) {
            // Matching pending tasks are removed and given a code 4 done notice; none of them has
            // a DeviceScan yet, since startTask has not run for them.
            if(filter != null) {
                Iterator<DeviceScanTask> iter = pendingTasks.iterator();
                while(iter.hasNext()){
                    DeviceScanTask curr = iter.next();
                    if(filter.matches(curr, false)) {
                        iter.remove();
                        curr.notifyCanceled();
                    }
                }
            } else {
                for (DeviceScanTask curr: pendingTasks) {
                    curr.notifyCanceled();
                }
                pendingTasks.clear();
            }

            // Running tasks are only asked to abort and are not removed here; removal happens in
            // taskFinished.
            if (running) {
                for (DeviceScanTask curr : runningTasks) {
                    if ((filter == null) || filter.matches(curr, true)) {
                        curr.cancelScan();
                    }
                }
            }
        }
    }

    @Override
    public boolean isIdle() {
        synchronized (this.queueLock) {
            // Does not check the enabled flag, unlike the scan calls.
            return this.runningTasks.isEmpty();
        }
    }

    @Override
    public ScanTask enqueueScan(ScanRequest script, DeviceScanObserver observer) {
        if (!isEnabled()) {
            return null;
        }
        // The task is created before the lock is taken; it either starts at once or waits at the
        // tail of pendingTasks, and the same object is returned in both cases.
        DeviceScanTask task = new DeviceScanTask(this, script, observer);
        synchronized (this.queueLock) {
            if (this.runningTasks.size() < this.maxRunning) {
                startTask(task);
            } else {
                this.pendingTasks.add(task);
            }
        }

        return task;
    }

    @Override
    public void unregisterObserver(DeviceScanObserver callback) {
        LoggerHolder.verbose("DeviceScanMgrImpl", "unregisterDeviceScanMgrObserver.");
        if (null != callback) {
            // Besides the manager list, the callback is dropped from each running and pending
            // task, since startScan and enqueueScan may have attached it to one.
            this.observers.remove(callback);
            synchronized (this.queueLock) {
                for (DeviceScanTask task : this.runningTasks) {
                    task.removeObserver(callback);
                }

                for (DeviceScanTask task : this.pendingTasks) {
                    task.removeObserver(callback);
                }
            }
        }
    }

    @Override
    protected void onDisable() {
        synchronized (this.queueLock) {
            for (DeviceScanTask task : this.pendingTasks) {
                task.notifyCanceled();
            }
            this.pendingTasks.clear();
            
            for (DeviceScanTask task : this.runningTasks) {
                task.cancelScan();
            }
        }
    }
}
