package com.zenrivio.scancontrol;

class VsmStartTask implements Runnable {

    final SecurityScanControl owner;

    VsmStartTask(SecurityScanControl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Any exception, including an interrupt during the wait, is silently discarded.
        try { owner.startEventMonitor(); } catch (Exception ex) {}
    }

}
