package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.common.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MmsAttachScanObj extends MessageScanObj {

	public MmsAttachScanObj(Context ctxt, Cursor cursor, MessageScanObj msgObj) {
		super(ctxt, ContentType.MMS.getName(), "content://mms/");

		if (msgObj != null) {
			address = msgObj.getAddress();
			msgType = msgObj.getMsgType();
			subject = msgObj.getSubject();
			date = msgObj.getDate();
		}

		// The part id must be read first, because readAttachName() builds the part URI from it.
		partId = readPartId(cursor);
		attachName = readAttachName(cursor);
	}

	private int readPartId(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
	}

    private String readAttachName(Cursor cursor) {
		String uriPart = baseUri + "part/" + this.partId;

		Cursor cursorAttach = null;
		// The name stays empty when there is no context, the query returns null, or the part has
		// no row.
		String name = "";
		if (context != null) {
			cursorAttach = context.getContentResolver().query(
					Uri.parse(uriPart), null, null, null, null);

			if (cursorAttach == null) {
				return name;
			}

			try {
				if (cursorAttach.moveToNext()) {
					name = cursorAttach.getString(cursorAttach
							.getColumnIndex("cl"));
				}
			} catch (Exception ex) {
				LoggerHolder.verbose("MmsMessageAttachScanObj", "initAttachName ", ex);
			} finally {
				cursorAttach.close();
			}
		}
		return name;
	}

	@Override
	public byte[] getContent() {
		InputStream is = null;
		byte[] data = null;
		ByteArrayOutputStream baos = null;
		try {
			is = context.getContentResolver().openInputStream(Uri.parse(baseUri + "part/"
							+ Integer.toString(partId)));
			// A stream that reports zero bytes available yields null content.
			int available = is.available();
			if (available <= 0) {
				return null;
			}

			LoggerHolder.verbose("MmsMessageAttachScanObj", "file size " + available);
			// The buffer is sized from available() and filled in 256-byte chunks until read()
			// returns 0 or -1.
			baos = new ByteArrayOutputStream(available);
			data = new byte[256];
			while (true) {
				int ret = is.read(data);
				if (ret > 0) {
					baos.write(data, 0, ret);
				} else {
					break;
				}
			}

			data = baos.toByteArray();
		} catch (Exception ex) {
			// Failures are only logged, and the method returns whatever data holds at that point.
			LoggerHolder.verbose("MmsMessageAttachScanObj", "getData ", ex);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					LoggerHolder.verbose("MmsMessageAttachScanObj", "getData ", ex);
				}
			}

			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ex) {
					LoggerHolder.verbose("MmsMessageAttachScanObj", "getData ", ex);
				}
			}
		}

		return data;
	}

	@Override
	public String getDisplayName() {
		return attachName;
	}

}
