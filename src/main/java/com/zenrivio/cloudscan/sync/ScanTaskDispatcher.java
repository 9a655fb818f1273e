package com.zenrivio.cloudscan.sync;

import android.content.Context;

import com.zenrivio.debug.DebugTrace;
import com.zenrivio.debug.LoggerHolder;

import java.util.List;
import java.util.PriorityQueue;

/**
 * Singleton class responsible for managing the queue of ScanTask tasks. Implements Runnable and
 * handles events in a separate thread. Class is singleton to manage a single
 * queue of scan requests for all scan operations.
 */
class ScanTaskDispatcher implements Runnable {
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ScanTaskDispatcher instance;
    private PriorityQueue<ScanTask> taskQueue;
    private Object queueLock;
    private Thread workerThread;
    private boolean running;

    private Context appContext;
    private CloudSynchronizer cloudClient;

    private ScanTaskDispatcher(Context context) {
        taskQueue = new PriorityQueue<ScanTask>(10, new PriorityComparator());
        queueLock = new Object();
        running = false;
        // Keeps only the application context, so the singleton holds no shorter-lived context.
        appContext = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored.
     */
    static ScanTaskDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (ScanTaskDispatcher.class) {
                if (instance == null) {
                    instance = new ScanTaskDispatcher(context);
                }
            }
        }
        return instance;
    }

    private void enqueue(ScanTask task) {
        // taskQueue is its own lock for all queue access. queueLock is used only for wait and
        // notify.
        synchronized (taskQueue) {
            taskQueue.add(task);
        }
        wakeWorker();
    }

    private void startWorker() {
        workerThread = new Thread(this);
        workerThread.start();
    }

    private boolean hasTasks() {
        synchronized (taskQueue) {
            return !taskQueue.isEmpty();
        }
    }

    private void clearTasks() {
        synchronized (taskQueue) {
            taskQueue.clear();
        }
    }

    /**
     * notify wakes a single waiter; only the worker thread waits on queueLock.
     */
    private void wakeWorker() {
        synchronized (queueLock) {
            queueLock.notify();
        }
    }

    private void waitForTask() {
        try {
            synchronized (queueLock) {
                // The loop re-checks the queue after every wakeup, so spurious wakeups are
                // harmless. A task added before the wait begins is seen without a notify.
                while (!hasTasks()) {
                    queueLock.wait();
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Submits scan request. This method is multi-thread safe. After the returned handle is cancelled, the callback
     * will receive onProgress with the cancelled flag; otherwise when all packages have results (cached or from cloud),
     * the callback will receive onProgress with the collected error flags.
     */
    ScanHandle submitScan(List<String> packageNames, CancelToken option, ScanCallback2 callback, int priority) {
        ScanTask task = new ScanTask(appContext, packageNames, option, callback, priority);
        enqueue(task);
        return task.cancelHandle;
    }

    /**
     * Starts the cloud client and the worker unless they are running; stop() lets a later start()
     * create them again. running is set even when a worker already exists, so that a dying worker
     * gets replaced.
     */
    synchronized void start() {
        if (workerThread == null) {
            cloudClient = CloudSynchronizer.getInstance(appContext);
            cloudClient.start();
            startWorker();
        }
        running = true;
    }

    synchronized void stop() {
        // Cleared before the interrupt, so the finally block in run does not start a replacement
        // worker.
        running = false;
        if (workerThread != null && workerThread.isAlive()) {
            if (cloudClient != null) {
                cloudClient.stop();
                cloudClient = null;
            }
            workerThread.interrupt();
            workerThread = null;
        }
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        LoggerHolder.verbose("ScanTaskDispatcher", "started.");
        try {
            while (!Thread.currentThread().isInterrupted()) {
                LoggerHolder.verbose("ScanTaskDispatcher", "waiting...");
                waitForTask();

                // If thread is interrupted while waiting for a task, break out of loop.
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }

                ScanTask task = null;
                synchronized (taskQueue) {
                    task = taskQueue.poll();
                }
                if (task != null) {
                    long startTime = DebugTrace.startSectionTrace("ScanTaskDispatcher.scan()");
                    LoggerHolder.verbose("ScanTaskDispatcher", "get new task ...");
                    task.scanPackages();
                    DebugTrace.endSectionTrace("ScanTaskDispatcher.scan()", startTime);
                    LoggerHolder.verbose("ScanTaskDispatcher", "A scan task finished.");
                }
            }
        } catch (Exception e) {
            LoggerHolder.verbose("ScanTaskDispatcher", "Thread exit by exception.");
        } finally {
            // Queued tasks are dropped whenever the worker exits, and their callbacks receive
            // nothing.
            clearTasks();
            synchronized (this) {
                // A worker that ends while running is still true, for example by an exception, is
                // replaced by a new thread.
                if (running && workerThread == Thread.currentThread()) {
                    startWorker();
                }
            }
        }
    }

}
