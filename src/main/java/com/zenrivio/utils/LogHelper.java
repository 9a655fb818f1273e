package com.zenrivio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivio.debug.LoggerHolder;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

/**
 * Debug logging helpers.
 */
public class LogHelper {

	/**
	 * Clears the logs.
	 * @param ctx Ignored.
	 */
	public void clearLogs(Context ctx) {
		SQLiteDatabase dbase = dbHelper.getWritableDatabase();

		dbase.execSQL("DELETE from log");
		// The database is closed after every call.
		dbase.close();
	}

	/**
	 * Writes a log entry.
	 * @param ctx Ignored.
	 * @param desc The description code into string table.
	 * @param args The arguments, stored in serialized form.
	 */
	public void writeLog(Context ctx, int desc, Object... args) {
		byte[] argsBuffer = null;
		int argCount = 0;

		SQLiteDatabase dbase = dbHelper.getWritableDatabase();
		if(dbase!=null) {
			// Arguments are written in order into one object stream. argCount records how many
			// objects the buffer holds.
			if(args.length>0) {
				try {
					ByteArrayOutputStream baos;
					ObjectOutputStream oos;

					baos = new ByteArrayOutputStream();
					oos = new ObjectOutputStream(baos);
 
					for(int idx=0, maxIdx=args.length; idx<maxIdx; ++idx) {
						Object arg = args[idx];
						oos.writeObject(arg);
						++argCount;
					}

					oos.flush();
					oos.close();

					argsBuffer = baos.toByteArray();
				} catch(Exception err) {
					// If any argument fails to serialize, the whole entry is dropped and nothing
					// is inserted.
					LoggerHolder.verbose(TAG, "logWrite()", err);
					return;
				}
			}

			// With no arguments the count is 0 and the parameters column is left unset.
			insertRecord(dbase, desc, argCount, argsBuffer);
			dbase.close();
		}
	}

	/**
	 * Walks rows in ascending datetime order, deleting one row at a time until the count reaches
	 * maxrecords. For example, 105 rows with a maximum of 100 loses the 5 oldest. Exceptions stop
	 * the trim silently.
	 */
	private void deleteOldest(SQLiteDatabase dbase, int maxrecords) {
		int count;
		long rowIndex;

        Cursor cursor = dbase.rawQuery("SELECT rowid AS logrowid, * FROM log ORDER BY datetime", null); // query all data
        		
		if(cursor!=null) {
			try {
				count = cursor.getCount();
				if(cursor.moveToFirst()) {
					int idcol = cursor.getColumnIndex("logrowid");
					while(count>maxrecords) {
						rowIndex = cursor.getLong(idcol);
						dbase.delete("log", "rowid = ?", new String[] { Long.toString(rowIndex) });
						--count;
						if(cursor.moveToNext()==false) break;
					}
				}
			} catch (Exception err) {
				// Ignore
			}
			
			cursor.close();
		}
	}

	private int insertRecord(SQLiteDatabase dbase, int desc, int argCount, byte[] args) {
		int rowid = 0;
		ContentValues values;

		values = new ContentValues();
		// Milliseconds since the epoch. deleteOldest uses this column to order and match rows.
		values.put("datetime", System.currentTimeMillis());
		values.put("description", desc);
		values.put("level", 0);
		values.put("count", argCount);

		if(args!=null) values.put("parameters", args);

		// Returns -1 when the insert fails and 0 otherwise, never the new row ID.
		if(dbase.insert("log", null, values) <= 0) {
			rowid = -1;
		}

		return rowid;
	}

	public LogCursor createReader() {
		return new LogCursor(this, appContext);
	}

	public LogCursor createLocalizedReader(Locale locale) {
		return new LogCursor(this, appContext, locale);
	}

	/**
	 * Trims the old log records.
	 * @param desiredRecordCount The maximum number of log records to keep.
	 */
	public void trimLogs(int desiredRecordCount) {
		int totalcount = desiredRecordCount;

		SQLiteDatabase dbase = dbHelper.getWritableDatabase();
		if(dbase!=null) {
			deleteOldest(dbase, totalcount);
			dbase.close();
		}
	}

	public LogHelper(Context ctx, String dbName) {
		dbHelper = new LogDatabaseHelper(ctx, dbName);
		appContext = ctx.getApplicationContext();
	}

	@Override
	public void finalize() { 
		// The helper is closed only when this object is finalized.
		dbHelper.close();
	}

	LogDatabaseHelper dbHelper = null;
	private Context appContext = null;

	static String TAG = "LogHelper";
}
