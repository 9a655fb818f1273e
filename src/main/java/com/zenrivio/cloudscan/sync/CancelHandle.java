package com.zenrivio.cloudscan.sync;

/**
 * This class provides operations to cancel a running scan.
 */
class CancelHandle implements ScanHandle {
    /**
     * cancel goes to the task, which reports onProgress with the cancelled flag straight away.
     */
    ScanTask task;

    public CancelHandle(ScanTask task) {
        this.task = task;
    }

    @Override
    public void cancel() {
        task.cancelScan();
    }
}
