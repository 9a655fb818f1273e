package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;

public class SmsMessageEnumerator extends MessageBaseEnumerator {
	
	private Cursor cursor = null;

	public SmsMessageEnumerator(Context context){
		super(context, "content://sms/");			
	}
	
	/**
	 * A lastId of 0 or less makes open query every row.
	 */
	public SmsMessageEnumerator(Context context, int lastId){
		super(context, "content://sms/");
		this.lastId = lastId;		
	}
	
    @Override
    public void open() {
        if(context != null && uri != null) {
			// Runs only on devices reporting telephony or on the "sdk" model, never on
			// "google_sdk"; otherwise nothing is queried and the cursor is left as it was, so an
			// enumerator never opened yields nothing.
			if((context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) || Build.MODEL.equals("sdk"))
					&& !Build.MODEL.equals("google_sdk")) {
				// Closing the previous cursor first lets open be called again to re-query without
				// leaving the old cursor open.
				if(this.cursor != null) this.cursor.close();
				if(lastId > 0){
					this.cursor = context.getContentResolver().query(uri, null, "_id>?", new String[]{String.valueOf(lastId)}, null);
				}else
					this.cursor = context.getContentResolver().query(uri, null, null, null, null);
				this.position = 0;
			}else{
				LoggerHolder.verbose("SmsMessageEnumerator", "Device has no feature telephony, message OAS disabled");
			}
		}
    }

    @Override
    public void close() {
        this.position = 0;
        this.progress = 0;
        // Unlike requeue, this drops the cursor, so open must run again before more
        // objects are returned.
        if(this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
    }

	@Override
	public String getType() {
		return ContentType.SMS.getName();
	}

    @Override
    public void requeue() {
        this.position = 0;
        this.progress = 0;
    }

    @Override
    public String getDisplayName() {
        return getClass().getName();
    }

   @Override
    protected ScanObj nextScanObj() {
       SmsMessageScanObj obj = null;
       if(context != null && uri != null && cursor != null) {
           try{
               int count = cursor.getCount();
               // Returns null once every row is consumed, before open, or on any failure.
               if(position < count) {
                   if(cursor.moveToPosition(position)) {
                       obj = new SmsMessageScanObj(context, cursor);
					   // The division is in float: with 4 rows, the first object sets position to
					   // 1 and progress to 0.25, and the last sets progress to 1.0.
					   this.progress = Float.valueOf(++this.position) / count;
                   }
               }
           } catch(Exception e) {
        	   LoggerHolder.verbose("SmsMessageEnumerator", "findNext()", e);
           }
       }
       return obj;
    }
}
