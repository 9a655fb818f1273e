/*
 * Scans newly arrived SMS and MMS messages while enabled. start checks for telephony, allowing the
 * emulator models, and posts a MessageOasEnabler that sets the id baselines and registers an
 * SmsMmsObserver; finish unregisters it. Each content change is numbered through changeCount under
 * lock and handled about 2000 ms later by onMessageChanged, which scans only if no later change
 * has arrived. Each message kind is handed to the callback only when its current maximum id
 * exceeds the stored baseline.
 */
package com.zenrivio.vsmandroid;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.zenrivio.concurrent.MeasurableHandler;
import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.impl.MmsMessageEnumerator;
import com.zenrivio.dsf.scan.impl.SmsMessageEnumerator;
import com.zenrivio.vsm.task.BaseWorker;
import com.zenrivio.vsm.sdk.RealtimeScanMgr;

public class MessageOasScanner extends BaseWorker {
    SmsMmsObserver mmsObserver = null;
    Object lock = new Object();
    /**
     * Counts changes since the last handled one. SmsMmsObserver increments it and onMessageChanged
     * resets it, both under lock.
     */
    int changeCount = 0;
    int lastSmsId = 0;
    int lastMmsId =0;
    
    public MessageOasScanner(Context context, RealtimeScanMgr scanMgr) {
        super(context, scanMgr);
    }

    /**
     * Returns the highest message ID stored under the given URI.
     * Parameter 'messageUri' = the content URI of the messages
     * Parameter 'messageIdColumn' = the ID column
     * Returns = message Id
     */
    final int queryMaxId(String messageUri, String messageIdColumn) {
        // A max(column) projection makes the provider return one row. The result is 0 when there
        // is no context, no cursor, no row or an exception, and the cursor is always closed.
        Cursor cursor = null;
        Uri smsUri = Uri.parse(messageUri);
        int smsId = 0;

        if( appContext!=null ){
            ContentResolver contentResolver = appContext.getContentResolver();
            cursor = contentResolver.query(smsUri, new String[] { "max("+messageIdColumn+")" }, null, null, null);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("max("+messageIdColumn+")");
                    smsId = cursor.getInt(index);            
                }
            } catch (Exception ex) {
                LoggerHolder.error("OasMessageScan", ex.toString());
                ex.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return smsId;
    }

    final void onMessageChanged(int changeId) {
        synchronized(lock) {
            // A later change has been numbered, so that change's own task will scan. Example:
            // three changes within 2000 ms get ids 1, 2 and 3; tasks 1 and 2 return here, and task
            // 3 resets the count to 0 and scans.
            if( changeId<changeCount ) {
                return;
            }
            changeCount=0;
        }

        scanNewSms();
        scanNewMms();
    }

    private void scanNewMms() {
        MmsMessageEnumerator mmsEnum = new MmsMessageEnumerator(appContext, lastMmsId);
        mmsEnum.setMessageId(100);
        int mmsId = queryMaxId("content://mms/","_id");
        if (mmsId > lastMmsId) callback.handleContent(getName(), mmsEnum);
        // The baseline is updated even when the maximum did not grow, so after deletions it can go
        // down.
        lastMmsId = mmsId;
        
    }

    private void scanNewSms() {
        SmsMessageEnumerator smsEnum = new SmsMessageEnumerator(appContext, lastSmsId);
        smsEnum.setMessageId(100);
        int smsId = queryMaxId("content://sms/","_id");
        if (smsId > lastSmsId) callback.handleContent(getName(), smsEnum);
        lastSmsId = smsId;
    }
    

    @Override
    public String getName() {
        return "OasScanMsg";
    }
    
    @Override
	public void start() {
        
        PackageManager pm = appContext.getPackageManager();
        // Devices without telephony skip message scanning, except the emulator models "sdk" and
        // "google_sdk".
        if (!pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && !(Build.MODEL.equals("sdk")
                || Build.MODEL.equals("google_sdk"))) {
            LoggerHolder.verbose("OasMessageScan", "Device has no feature telephony, message OAS disabled");
            return;
        }
        	    
        // A non-null observer means message scanning is already registered.
        if(mmsObserver == null) {
            MeasurableHandler mainLooper = new MeasurableHandler(Looper.getMainLooper());
            MessageOasEnabler enabler = new MessageOasEnabler(this);
            mainLooper.post(enabler);
        }
    }

    @Override
	public void finish() {
        // Clearing the field lets a later start register again.
        if(mmsObserver != null) {
            appContext.getContentResolver().unregisterContentObserver(mmsObserver);
            mmsObserver = null;            
        }
                
        LoggerHolder.verbose("OasMessageScan", "Message OAS disabled");
    }
}
