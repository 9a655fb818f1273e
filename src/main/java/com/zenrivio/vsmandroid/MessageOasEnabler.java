package com.zenrivio.vsmandroid;

import android.net.Uri;
import android.os.Handler;

import com.zenrivio.debug.LoggerHolder;

class MessageOasEnabler implements Runnable {
    final MessageOasScanner owner;
    
    MessageOasEnabler(MessageOasScanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.lastSmsId = owner.queryMaxId("content://sms/", "_id");
        owner.lastMmsId = owner.queryMaxId("content://mms/","_id");
        // The Handler is created on the main looper thread, so the observer's delayed change tasks
        // also run there.
        owner.mmsObserver = new SmsMmsObserver(owner,new Handler());
        owner.appContext.getContentResolver().registerContentObserver(Uri.parse("content://mms-sms/"), true, owner.mmsObserver);        
                
        LoggerHolder.verbose("OasMessageScan", "Message OAS enabled"); 
    }
}
