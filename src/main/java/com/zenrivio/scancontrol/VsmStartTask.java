package com.zenrivio.scancontrol;

import com.zenrivio.debug.LoggerHolder;

class VsmStartTask implements Runnable {

    final SecurityScanControl owner;

    VsmStartTask(SecurityScanControl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Any exception, including an interrupt during the wait, is logged; an interrupt is re-asserted.
        try { owner.startEventMonitor(); } catch (Exception ex) {
            if (ex instanceof InterruptedException) Thread.currentThread().interrupt();
            LoggerHolder.warn("VsmStartTask", "Event monitor failed to start", ex);
        }
    }

}
