/*
 * Each SMS or MMS content change increments the scanner's shared changeCount and posts an
 * ObserverChangeTask carrying that number, to run 2000 ms later on the same handler. Only the task
 * for the last change in a burst goes on to scan.
 */
package com.zenrivio.vsmandroid;

import android.database.ContentObserver;
import android.os.Handler;

import com.zenrivio.debug.LoggerHolder;

/** Schedules a delayed message scan whenever SMS/MMS content changes. */
class SmsMmsObserver extends ContentObserver {
    final MessageOasScanner owner;
    private Handler handler = null;
    
    public SmsMmsObserver(MessageOasScanner owner, Handler handler) {
        super(handler);
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        LoggerHolder.verbose("OasMessageScan", "MessageObserver.onChange()");        

        // This is the same lock onMessageChanged takes, so numbering a change and the
        // check-and-reset in onMessageChanged never interleave.
        synchronized(owner.lock) {
            int id = ++owner.changeCount;
            handler.postDelayed(new ObserverChangeTask(this, id), 2000);
        }
    }
}
