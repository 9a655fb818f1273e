package com.zenrivio.scancontrol;

/*
 * Waits for queued events and dispatches them, forever.
 */
class EventDispatchThread extends Thread {

    final EventReportManager manager;

    EventDispatchThread(EventReportManager m) {
        super();
        this.manager = m;
    }

    @Override
    public void run() {
        // Loops forever: block until events are queued, then deliver them.
        while (true) {
            manager.waitForEvents();
            manager.dispatchEvents();
        }
    }

}
