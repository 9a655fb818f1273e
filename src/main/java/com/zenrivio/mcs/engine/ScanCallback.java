/*
 * Handles the engine's callbacks during a ScanWorker scan. It times each status dispatch, collects
 * detections, and decides whether the scan goes on. It reads and writes the worker's shared fields
 * and the engine's background queue.
 */
package com.zenrivio.mcs.engine;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.engine.Infection;
import com.zenrivio.engine.MCSEngineBase;

class ScanCallback implements MCSEngineBase.ScanCB
{
    final ScanWorker worker;

    ScanCallback(ScanWorker worker)
    {
        this.worker = worker;
    }

    @Override
    public int reportScanning(String fileName)
    {
        int result = -1;

        // The status dispatch is timed into the worker's scanNotifyTimeMs so that logStatistics
        // can take it out of the scan time.
        long startTime = System.currentTimeMillis();
        worker.engine.dispatchStatus(worker.currentScan, fileName);
        worker.scanNotifyTimeMs += (System.currentTimeMillis() - startTime);

        // The result is -1 for an expired scan, for a background scan put back on the queue
        // because work is pending, and for an idle worker with scanAllowed set. It is 0 for a
        // priority scan (idle false) or for a background scan with scanAllowed cleared.
        if (!worker.currentScan.isEnabled()) {
            LoggerHolder.info(worker.getName(), worker.currentScan.getDisplayName() + " expired and canceled");
        } else if (worker.engine.autoUpdate && worker.idle.get() && worker.engine.hasPending.get()) {
            // first, relax the blockage on scheduling
            worker.engine.hasPending.set(false);
            // cancel the current scan, add it to the queue and let it rebuild!
            worker.engine.backgroundQueue.add(worker.currentScan);
            LoggerHolder.warn(worker.getName(), worker.currentScan.getDisplayName() + " rebuilt");
        } else if (worker.idle.get() && worker.scanAllowed.get()) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public void reportCleanData(byte[] data)
    {
    }

    @Override
    public int reportDetected(Infection infection)
    {
        // Detections are kept even if the scan then throws EngineException, because scanFile and
        // scanData return this list in that case.
        worker.detections.add(infection);
        if (worker.currentScan.isCancelled()) {
            return -1;
        }
        return 0;
    }

    @Override
    public int reportSWI(MCSEngineBase.SwiCtx ctx, int why)
    {
        return 0;
    }

}
