package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;

public class MmsMessageScanObj extends MessageScanObj {

	/**
	 * Stays 0 when the constructor gets a null context or cursor, or when the part query fails.
	 */
	private int attachmentCount = 0;
	
	public MmsMessageScanObj(Context context, Cursor cursor) {
		super(context, ContentType.MMS.getName(), "content://mms/");
		if (cursor != null && context != null) {
            msgType = readMessageId(cursor);
            subject = readSubject(cursor);
            body = readBody(cursor);
            address = readAddress(cursor);
            date = readDate(cursor);
            attachmentCount = countAttachments(cursor);
        }
	}

	/**
	 * Counts every row of the message's part table, so SMIL and text parts count alongside media;
	 * any failure, including a null result cursor, leaves the count at 0.
	 */
	private int countAttachments(Cursor cursor) {
    	Cursor bCursor = null;
    	int attachmentCnt = 0;
    	try {
    		Uri uri = Uri.parse(baseUri + Integer.toString(msgType) + "/part/");
    		bCursor = context.getContentResolver().query(uri, null, null, null, null);
			attachmentCnt = bCursor.getCount();
    	} catch(Exception e) {
    		LoggerHolder.verbose("MmsMessageScanObj", "initAttachmentCount", e);
    	}finally {
    		if(bCursor != null) bCursor.close();
    	}
		return attachmentCnt;
	}

	private int readMessageId(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("_id"));
    }

    private String readSubject(Cursor cursor) {
        String subj = null;
        try{
        	subj = cursor.getString(cursor.getColumnIndex("sub"));
        }catch(Exception e){
        	LoggerHolder.verbose("MmsMessageScanObj", "initSubject", e);
        }
        // A null, empty or unreadable sub column all yield the marker.
        return !TextUtils.isEmpty(subj) ? subj : "$(VSMEMTPYSTR)";
    }

    /**
     * Returns the text of the first part whose content type is not application/smil and whose text
     * is non-null; if no part qualifies or the query returns null, the result is null.
     */
    private String readBody(Cursor cursor) {
        String body = null;
        if (context != null && cursor != null) {
            Uri uri = Uri.parse(baseUri + msgType + "/part/");
            Cursor bCursor = null;
            bCursor = context.getContentResolver().query(uri, new String[]{"ct", "text"}, null, null, null);
            if (bCursor != null) {
                String text;
                try {
                    while (bCursor.moveToNext()) {
                        if (!bCursor.getString(bCursor.getColumnIndex("ct")).equals("application/smil")) {
                            text = bCursor.getString(bCursor.getColumnIndex("text"));
                            if(text != null) {
                            	body = text;
                            	break;
                            }
                        }
                    }
                } catch (Exception e) {
                	LoggerHolder.verbose("MmsMessageScanObj", "initBody", e);
                } finally {
                	 bCursor.close();
                }
            }
        }
        return body;
    }

    private String readAddress(Cursor cursor) {
        String address = null;
        if (context != null && cursor != null) {
            Uri uri = Uri.parse(baseUri + msgType + "/addr");
            Cursor aCursor = null;
            aCursor = context.getContentResolver().query(uri, new String[]{"address"}, null, null, null);
            try {
                // stop at the first row that has an address
                while (aCursor != null && aCursor.moveToNext()) {
                    address = aCursor.getString(aCursor.getColumnIndex("address"));
                    if(address == null) continue;
                    // The token counts as no address, yet the loop still stops here, so later rows
                    // are not tried: for rows null, insert-address-token, +123 the first is
                    // skipped, the second clears the value, and the method returns the marker.
                    if(address.equals("insert-address-token")) address = null;
                    break;
                }
            } catch (Exception e) {
                 LoggerHolder.verbose("MmsMessageScanObj", "initAddr", e);
            } finally {
            	if(aCursor != null) aCursor.close();
            }
            return (address != null ? address : "$(VSMEMTPYSTR)");
       }
        // Reached only when context or cursor is null, giving null rather than the marker.
        return address;
    }

    private long readDate(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("date"));
    }

    public boolean isScannable() {
    	return true;
    }

    public int getAttachmentCount() {
    	return attachmentCount;
    }
}
