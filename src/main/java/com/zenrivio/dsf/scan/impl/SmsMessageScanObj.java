/*
 * Builds a scan object for one SMS message from the current row of an SMS cursor. Subject, body,
 * address and date come from the row itself; only a missing address triggers extra provider
 * queries, from the conversation's recipient list to the canonical address of its first recipient.
 * Subject is read before body but can be filled from it, so readBody caches into the inherited
 * body field and later calls reuse that value.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;

public class SmsMessageScanObj extends MessageScanObj {

	public SmsMessageScanObj(Context context, Cursor cursor) {
		super(context, ContentType.SMS.getName(), "content://sms/");
		if (cursor != null && context != null) {
            msgType = readMessageId(cursor);
            subject = readSubject(cursor);
            body = readBody(cursor);
            address = readAddress(cursor);
            date = readDate(cursor);
        }
	}

	private int readMessageId(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("_id"));
    }

    private String readSubject(Cursor cursor) {
        String subject = cursor.getString(cursor.getColumnIndex("subject"));
        // When the subject column is empty the body serves as subject: a row with no subject and
        // body "hello" gets subject "hello"; both empty give the marker.
        if(TextUtils.isEmpty(subject))
            subject = body != null ? body : readBody(cursor);
        return !TextUtils.isEmpty(subject) ? subject : "$(VSMEMTPYSTR)";
    }

    private String readBody(Cursor cursor) {
        // The null check means the body column is read at most once per object, whichever caller
        // comes first.
        if(body == null) body = cursor.getString(cursor.getColumnIndex("body"));
        return body;
    }
    
    
	/**
	 * Returns recipient_ids from the first row for the conversation, or null when there is no row,
	 * no context or the query fails.
	 */
	private String getRecipientIds(String thread_id){
		String rids = null;
		Cursor cursor = null;
		try{
			Uri uri = Uri.parse("content://mms-sms/conversations/" +thread_id+ "/recipients");
			if(context != null)
				cursor = context.getContentResolver().query(uri, null, null, null, null);
			if(cursor != null && cursor.moveToNext()){
				rids = cursor.getString(cursor.getColumnIndex("recipient_ids"));
			}
		}catch(Exception e){
			LoggerHolder.verbose("SmsMessageScanObj", "getRecipientId", e);
		}finally{
			if(cursor != null) cursor.close();
		}
		return rids;
	}

	private String readAddress(Cursor cursor) {
		String addr = cursor.getString(cursor.getColumnIndex("address"));
		if(TextUtils.isEmpty(addr)){
			// fall back to the conversation's recipients
			String thread_id = cursor.getString(cursor.getColumnIndex("thread_id"));
			// The first id of the space-separated recipient_ids goes into the canonical-address URI.
			String receps_ids = getRecipientIds(thread_id);
			if(receps_ids != null){
				// For recipient_ids " 12 34 ", trimming and splitting gives "12", which is queried
				// as canonical-address/12.
				addr = getCanonicalAddress(receps_ids.trim().split("\\s+")[0]);
			}else
				addr = "$(VSMEMTPYSTR)";
		}
		return addr;
	}
	
    private String getCanonicalAddress(String id) {
		Cursor c = null;
		String address = null;

		try {
			Uri uri = Uri.parse("content://mms-sms/canonical-address/" + id);

			if(context != null) c = context.getContentResolver().query(uri, null, null, null, null);

			if (c != null) {
				if( c.moveToNext()) {
					address = c.getString(c.getColumnIndex("address"));
				}
			}
		} catch (Exception e) {
			LoggerHolder.verbose("SmsMessageScanObj", "getMessageAddr", e);
		}
		finally {
			if(c != null) c.close();
		}

		// Gives the marker when no row, no context or a failure leaves the address null.
		return address != null ? address : "$(VSMEMTPYSTR)";
	}	

	private long readDate(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("date"));
    }
}
