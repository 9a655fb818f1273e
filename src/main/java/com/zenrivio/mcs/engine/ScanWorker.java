/*
 * Runs one scanning thread of an McsScanEngine. It creates its own MCSEngine and installs an
 * initial SDB if none is present. It then loops over the engine's queues in a fixed order
 * (priority scans, then pending tasks, then background scans) until running is cleared. A
 * ScanCallback feeds progress and detections back into this worker's idle, scanAllowed, detections
 * and timing fields, and finished results go out through engine.dispatchInfections. The hasPending
 * flag shared with the engine is cleared at the top of each pass; this lets an extra thread quit
 * when its item is already taken, and stops further requeueing by the callback. On exit the thread
 * removes its workerThreads entry and closes its engine.
 */
package com.zenrivio.mcs.engine;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.engine.ConfigAtom;
import com.zenrivio.engine.EngineException;
import com.zenrivio.engine.Infection;
import com.zenrivio.engine.MCSEngineBase;
import com.zenrivio.engine.MCSVersion;
import com.zenrivio.engine.android.MCSEngine;
import com.zenrivio.mdm.XmlIds;
import com.zenrivio.utils.FileUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class ScanWorker extends Thread
{
    /**
     * Indexes above engine.targetThreads mark extra threads, which take only priority scans and
     * tasks and never background scans.
     */
    final private int threadIndex;

    final McsScanEngine engine;
    final private MCSEngineBase.ScanCB scanCallback = new ScanCallback(this);

    /**
     * Cleared by requestStop or by a failed setup. The loop checks it once per pass, so a stop
     * takes effect after the current item.
     */
    final private AtomicBoolean running = new AtomicBoolean(true);
    /**
     * False only while a priority scan runs; ScanCallback uses it to tell priority scans from
     * background ones.
     */
    final AtomicBoolean idle = new AtomicBoolean(true);
    /**
     * Cleared before each background scan. While set, ScanCallback returns -1 for an idle worker's
     * scan.
     */
    final AtomicBoolean scanAllowed = new AtomicBoolean(false);

    // only used in this thread
    private MCSEngine mcsEngine = null;
    ScanObj currentScan = null;
    /**
     * Filled by ScanCallback.reportDetected and cleared at the start of each pass, so it holds
     * only the current item's detections.
     */
    final List<Infection> detections = new LinkedList<Infection>();

    // statistics
    private int itemsScanned = 0;
    private long scanTimeMs = 0;
    private long finishNotifyTimeMs = 0;
    /**
     * Package-visible so that ScanCallback can add its status dispatch time here; that time is
     * also counted inside scanTimeMs.
     */
    long scanNotifyTimeMs = 0;

    public ScanWorker(McsScanEngine e, int index)
    {
        super("MCS Scan Thread " + index);
        this.engine = e;
        this.threadIndex = index;
    }

    /**
     * Scans one object by its data type, then dispatches the result unless the callback put the
     * object back on backgroundQueue. infections stays null, and is dispatched as null, for an
     * expired object or an unsupported type.
     */
    private void scanObject(ScanObj currentScan)
    {
        Infection[] infections = null;
        if (currentScan.isEnabled()) {
            long startTime = System.currentTimeMillis();
            // config atoms are stored as attribute
            ConfigAtom[] configAtoms =
                    (ConfigAtom[]) currentScan.getAttribute("McsScanEngine.ConfigAtoms");

            if (currentScan.getDataType() == ScanObj.DataType.DATA) {
                infections = scanData(currentScan.getContent(), configAtoms);
            } else if (currentScan.getDataType() == ScanObj.DataType.URI) {
                infections = scanFile(currentScan.getIdentifier(), configAtoms);
            } else {
                LoggerHolder.error(getName(), currentScan.getDisplayName() + " : Object Type not supported.");
            }
            // determine amount of time spent on scanning
            scanTimeMs = scanTimeMs + (System.currentTimeMillis() - startTime);
            // Counts every enabled object, including those of unsupported type or whose scan
            // failed.
            itemsScanned++;
        } else {
            LoggerHolder.info(getName(), currentScan.getDisplayName() + " expired and ignored");
        }
        // check if scan was canceled due to a rebuild!
        if (!engine.backgroundQueue.contains(currentScan)) {
            // determine amount of time spent on finish notification
            long startTime = System.currentTimeMillis();
            engine.dispatchInfections(currentScan, infections);
            finishNotifyTimeMs = finishNotifyTimeMs + (System.currentTimeMillis() - startTime);
        }
    }

    /**
     * After a successful execute, the engine version is read back into engine.mcsVersion. Any
     * exception, including one from onStart, ends in onComplete(false) without being logged.
     */
    private void runCommand(EngineTask task) {
        LoggerHolder.info(getName(), "command : " + task.getDescription());
        try {
            task.onStart();
            task.execute(mcsEngine);
            engine.mcsVersion = mcsEngine.getVersion();
            task.onComplete(true);
        } catch (Exception exception) {
            task.onComplete(false);
        }
    }

    /**
     * Returns the engine's result, or the detections gathered so far if the engine throws
     * EngineException. It returns null for a null name or for any other exception.
     */
    private Infection[] scanFile(String fileName, ConfigAtom[] configAtoms)
    {
        Infection[] infections = null;

        if (fileName == null) {
            LoggerHolder.error(getName(),"Invalid scan file");
            return infections;
        }
        try {
             infections = mcsEngine.scanFile(fileName, configAtoms, scanCallback);
        } catch (EngineException e) {
            // scan was canceled, but we still have detections
            infections = detections.toArray(new Infection[detections.size()]);
        } catch (Exception e) {
            LoggerHolder.error(getName(), "Got exception while scanning file " + fileName, e);
        }
        return infections;
    }

    /**
     * Same outcomes as scanFile, applied to an in-memory buffer.
     */
    private Infection[] scanData(byte[] data, ConfigAtom[] configAtoms)
    {
        Infection[] infections = null;

        if (data == null) {
            LoggerHolder.error(getName(),"Invalid scan data");
            return infections;
        }
        try {
            infections = mcsEngine.scanData(data, configAtoms, scanCallback);
        } catch (EngineException e) {
            // scan was canceled, but we still have detections
            infections = detections.toArray(new Infection[detections.size()]);
        } catch (Exception e) {
            LoggerHolder.error(getName(), "Got exception while scanning data ", e);
        }
        return infections;
    }

    /**
     * Holds the engine's lock so that only one worker at a time checks and installs the SDB. When
     * the version string is "0", the vsm_init_dru raw resource is copied into the data directory
     * and its path is passed to scanUpdate as config atom 9. Any failure clears running, so the
     * loop is skipped and the thread shuts down. The temporary file is deleted in every case.
     */
    private void initSdb() {
        synchronized (engine) {
            final String androidDir = McsScanEngine.appContext
                    .getApplicationInfo().dataDir + "/";

            // Get MCS version and SDB version.
            final String targetFilePath = androidDir + "initDru.tmp";
            try {
                MCSVersion mcsVersion = mcsEngine.getVersion();
                LoggerHolder.info(
                        getName(),
                        "MCS ver:" + mcsVersion.getMCSVer() + ", Eng ver:"
                                + mcsVersion.getEngVer() + ", SDB version: "
                                + mcsVersion.getSDBVer());

                if (mcsVersion.getSDBVer().equals("0")) {
                    // Install Sdb when SDB version is "0" using a special dru.
                    LoggerHolder.info(getName(), "Install initial sdb.");

                    FileUtils.copyRawResource(McsScanEngine.appContext,
                            androidDir, "initDru.tmp", XmlIds.vsm_init_dru);
                    ConfigAtom[] configAtoms = { new ConfigAtom(
                            9, targetFilePath), };

                    mcsEngine.scanUpdate(configAtoms, null);
                }
            } catch (Exception e) {
                // Must report the error;
                running.set(false);
                LoggerHolder.warn(getName(), "Error initializing SDB", e);
            } finally {
                FileUtils.deleteFile(targetFilePath);
            }
        }
    }

    public void requestStop()
    {
        if (running.get())
            LoggerHolder.info(getName(), "I will go away soon!");
        running.set(false);

    }

    /**
     * Undoes requestStop, but only while the thread has not yet left its loop.
     */
    public void cancelStop()
    {
        if (!running.get())
            LoggerHolder.info(getName(), "But instead I stayed!");
        running.set(true);
    }

    public void logStatistics()
    {
        // statistics
        LoggerHolder.warn(getName(), "Items scanned: " + Integer.toString(itemsScanned));
        // Status dispatch time is subtracted because it is already inside scanTimeMs. For example,
        // 5000 ms of scanning with 1200 ms of dispatch prints "3.80s".
        LoggerHolder.warn(getName(), "Time spent in scan: " + String.format("%.2f", (scanTimeMs-scanNotifyTimeMs)/(float)1000) + "s");
        LoggerHolder.warn(getName(), "Time spent in finish notification: " + String.format("%.2f", finishNotifyTimeMs/(float)1000) + "s");
        LoggerHolder.warn(getName(), "Time spent in scanning notification: " + String.format("%.2f", scanNotifyTimeMs/(float)1000) + "s");

    }

    /**
     * Logs the statistics when the garbage collector finalizes this thread object.
     */
    @Override
    public void finalize()
    {
        logStatistics();
        LoggerHolder.warn(getName(), "garbage collected");
    }

    @Override
    public void run()
    {
        // kick speculative threads out again (throttle the thread spawn!)
        if ((threadIndex > engine.targetThreads) && engine.autoUpdate) {
            // give the manager a few ms to put the object into the queue
            try { sleep(100); } catch (InterruptedException e) { }
            if (!engine.hasPending.get()) {
                synchronized (engine.workerThreads) {
                    engine.workerThreads.remove(threadIndex);
                }
                LoggerHolder.warn(getName(), "Overload thread canceled, item already picked up.");
                return;
            }
        }

        LoggerHolder.info(getName(), "Thread started");
        try {
            // If engine creation throws, running is cleared and initSdb and the loop are skipped,
            // but the cleanup below still runs.
            mcsEngine = new MCSEngine(McsScanEngine.configAtoms);
            initSdb();
        } catch (EngineException e) {
            running.set(false);
            LoggerHolder.error(getName(), "Error creating MCS engine", e);
        }

        while (running.get()) {
            // manual scans for the primary engine
            engine.hasPending.set(false);
            detections.clear();
            // Each pass handles one item and then restarts at the top, so priority scans always
            // come before tasks and background scans.
            currentScan = engine.priorityQueue.poll();
            if (currentScan != null) {
                // Marking the worker busy keeps ScanCallback from requeueing a priority scan.
                idle.set(false);
                LoggerHolder.info(getName(), currentScan.getDisplayName() + " : urgency="
                        + Integer.toString(currentScan.getFlags()));
                scanObject(currentScan);
                idle.set(true);

                continue;
            }

            // commands for the primary engine
            EngineTask task = engine.pendingTasks.poll();
            if (task != null) {
                runCommand(task);
                continue;
            }

            // scans for background engines
            if(threadIndex <= engine.targetThreads) {
                // idle stays true here, so ScanCallback may put this scan back on the queue when
                // pending work and auto update call for a rebuild.
                currentScan = engine.backgroundQueue.poll();
                if (currentScan != null) {
                    scanAllowed.set(false);
                    scanObject(currentScan);
                    continue;
                }
            }

            // rebalance thread count
            engine.rebalanceThreads();

            int loops;
            if (threadIndex <= engine.targetThreads) {
                // nothing to do, nap in 50 ms steps
                loops = engine.idleTimeoutMs / 50;
                while (loops-- > 0) {
                    try {
                        sleep(50);
                    } catch (InterruptedException ignore) { }
                    if (running.get())
                        break;
                }
            }
        }

        synchronized (engine.workerThreads) {
            // This thread's entry must still be present. If it was already removed,
            // IllegalStateException is thrown here, and the engine below is then not closed.
            if (engine.workerThreads.get(threadIndex) == null)
                throw new IllegalStateException("Too many overload threads created!");
            engine.workerThreads.remove(threadIndex);
        }

        // mcsEngine is null when its constructor threw.
        if (mcsEngine != null) {
            try {
                mcsEngine.close();
            } catch (EngineException e) {
                // Empty
            }
        }

        LoggerHolder.info(getName(), "Thread terminated");
      }
}
