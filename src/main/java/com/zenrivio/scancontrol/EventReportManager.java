/*
 * Queues threat, infected-item and error events from any thread and hands them to remote listeners
 * on one low-priority dispatcher thread. Each report method wraps its input in an EventItem, and
 * enqueueEvent queues it only while at least one listener is registered and no equal item is
 * pending, then wakes the dispatcher. The dispatcher loops through waitForEvents and
 * dispatchEvents, draining the whole queue each round and broadcasting each item to every
 * listener. The callbacks monitor guards the listener list and its count, pendingEvents guards the
 * queue, and lock serves only for wait and notify.
 */
package com.zenrivio.scancontrol;

import android.content.Context;
import android.os.RemoteCallbackList;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.mdm.connmgr.InfectedItem;
import com.zenrivio.mdm.connmgr.MdmEventListener;
import com.zenrivio.mdm.connmgr.Threat;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * EventReportManager enqueues threat event and dispatches to listeners.
 */
public class EventReportManager {
    /**
     * Created once by the synchronized getInstance, so only one dispatcher thread is ever started.
     */
    private static EventReportManager instance = null;

    /*
     * These fields are synchronized by 'callbacks'.
     */
    private RemoteCallbackList<MdmEventListener> callbacks =
        new RemoteCallbackList<MdmEventListener>();
    /**
     * Successful registrations minus successful unregistrations; while it is zero or less,
     * enqueueEvent discards events.
     */
    private int registeredCount = 0;

    /*
     * These fields are accessed by thread in common.
     */
    private List<EventItem> pendingEvents = new LinkedList<EventItem>();
    /**
     * Waiting and notifying both happen while holding this monitor, so a wake-up sent after an add
     * cannot slip in between the dispatcher's empty check and its wait.
     */
    private Object lock = new Object();
    private Thread dispatcher = null;

    private final Context context;

    private EventReportManager(Context ctx) {
        this.context = ctx.getApplicationContext();
    }

    /**
     * Gets the instance of this manager.
     *
     * @param ctx An Android context.
     * @return This manager.
     */
    public synchronized static EventReportManager getInstance(Context ctx) {
        // Only the first call creates the manager and starts its thread; the context passed to
        // later calls is ignored.
        if (instance == null) {
            instance = new EventReportManager(ctx);
            instance.startDispatcher();
        }
        return instance;
    }

    final void dispatchEvents() {
        // The queue is emptied under its own lock before broadcasting, so producers are not
        // blocked while listeners run.
        List<EventItem> work = drainPending();
        Iterator<EventItem> i = work.iterator();

        synchronized(callbacks) {
            try {
                // beginBroadcast must always be paired with finishBroadcast, which the finally
                // block guarantees even on the early return below.
                int n = callbacks.beginBroadcast();
                // With no live listeners the drained events are dropped, because the local list is
                // not put back into the queue.
                if (n <= 0) return;

                while (i.hasNext()) {
                    EventItem event = i.next();
                    // The do-while(false) block lets each break skip the remaining type checks; an
                    // item of any other type is removed without being delivered.
                    do {
                        if (event instanceof ThreatDetail) {
                            ThreatDetail v = (ThreatDetail)event;
                            // One Threat is built per event and shared by all n listeners.
                            Threat t = new Threat(v.infectedItem, v.threatInfo,
                                v.reputation);

                            for (int j = 0; j < n; j++) {
                                try {
                                    MdmEventListener listener = callbacks.getBroadcastItem(j);
                                    listener.onThreatFound(t);
                                } catch (Exception ex) {
                                    LoggerHolder.error("EventReportManager", "", ex);
                                }
                            }

                            break;
                        }

                        if (event instanceof SimpleThreatDetail) {
                            SimpleThreatDetail v = (SimpleThreatDetail)event;
                            InfectedItem ii = new InfectedItem(v.infectedItem);

                            for (int j = 0; j < n; j++) {
                                try {
                                    MdmEventListener listener = callbacks.getBroadcastItem(j);
                                    listener.onItemFound(ii);
                                } catch (Exception ex) {
                                    LoggerHolder.error("EventReportManager", "", ex);
                                }
                            }

                            break;
                        }

                        if (event instanceof ErrorEvent) {
                            ErrorEvent err = (ErrorEvent) event;

                            for (int j = 0; j < n; ++j) {
                                try {
                                    MdmEventListener listener = callbacks.getBroadcastItem(j);
                                    listener.onEvent(err.code, err.message);
                                } catch (Exception ex) {
                                    LoggerHolder.error("EventReportManager", "", ex);
                                }
                            }

                            break;
                        }

                    } while (false);
                    // This removes the item only from the local drained list; the shared queue was
                    // already cleared.
                    i.remove();
                }
            } finally {
                callbacks.finishBroadcast();
            }
        }
    }

    private void enqueueEvent(EventItem event) {
        synchronized(callbacks) {
            if (registeredCount <= 0) return;
        }

        boolean enqueued = false;

        synchronized (pendingEvents) {
            // An item equal by equals to one already pending is not added again, and no wake-up is
            // sent for it.
            if (!pendingEvents.contains(event)) {
                pendingEvents.add(event);
                enqueued = true;
            }
        }

        if (enqueued) {
            wakeUp();
        }
    }

    private void startDispatcher() {
        dispatcher = new EventDispatchThread(this);
        // The dispatcher runs at minimum priority, and it is the only thread in this code that
        // waits on lock.
        dispatcher.setPriority(Thread.MIN_PRIORITY);
        dispatcher.start();
    }

    final void waitForEvents() {
        synchronized (lock) {
            while (!hasPending()) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                    LoggerHolder.error("EventReportManager", "", ie);
                }
            }
        }
    }

    private boolean hasPending() {
        synchronized (pendingEvents) {
            return !pendingEvents.isEmpty();
        }
    }

    private void wakeUp() {
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Moves every pending item under a single lock hold, so items added afterwards wait for the
     * next round.
     */
    private List<EventItem> drainPending() {
        synchronized (pendingEvents) {
            List<EventItem> work = new LinkedList<EventItem>();
            Iterator<EventItem> i = pendingEvents.iterator();

            while (i.hasNext()) {
                work.add(i.next());
                i.remove();
            }

            return work;
        }
    }

    /**
     * Posts error code.
     *
     * @param error An error code.
     * @param message An error message.
     */
    public void reportError(int error, String message) {
        enqueueEvent(new ErrorEvent(error, message));
    }

    /**
     * Posts a threat.
     *
     * @param threat Found threat.
     */
    public void reportThreat(com.zenrivio.dsf.scan.core.Threat threat) {
        // ThreatDetail items are delivered through onThreatFound, while reportInfected's
        // SimpleThreatDetail items go through onItemFound.
        enqueueEvent(new ThreatDetail(context, threat));
    }

    /**
     * Adds a callback.
     *
     * @param listener A client's callback.
     * @return true if succeed.
     */
    public boolean registerCallback(MdmEventListener listener) {
        synchronized (callbacks) {
            boolean succeed = callbacks.register(listener);
            // The count changes only when RemoteCallbackList accepts the listener.
            if (succeed) {
                ++registeredCount;
            }
            return succeed;
        }
    }

    /**
     * Posts a threat.
     *
     * @param threat Found threat.
     */
    public void reportInfected(com.zenrivio.dsf.scan.core.Threat threat) {
        enqueueEvent(new SimpleThreatDetail(context, threat));
    }

    /**
     * Removes a callback.
     *
     * @param listener A client's callback.
     * @return true if succeed.
     */
    public boolean unregisterCallback(MdmEventListener listener) {
        synchronized (callbacks) {
            boolean succeed = callbacks.unregister(listener);
            if (succeed) {
                // The count drops only when the listener was actually removed, keeping it in step
                // with registrations.
                --registeredCount;
            }
            return succeed;
        }
    }

}
