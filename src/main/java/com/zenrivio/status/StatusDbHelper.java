/*
 * Keeps a SQLite database with two tables, antivirus and status, each set up to hold a single row
 * of counters or times. When the database is first created, onCreate builds both tables, and the
 * ensure methods insert a zeroed row into each. The update methods then rewrite every row of a
 * table at once, and the query methods return fixed column sets. Each change is announced through
 * sendTableBroadcast, which puts the table name in the intent's TableName extra so listeners can
 * tell the tables apart.
 */
package com.zenrivio.status;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.config.Customization;
import com.zenrivio.vsm.config.Customization$CustomizedString;

public class StatusDbHelper extends SQLiteOpenHelper {
	Context context = null;
    /**
     * The action string is read once from the customization in the constructor, and every
     * broadcast from this helper uses it.
     */
    private final String broadcastAction;
	/**
	 * These are the columns queryAntivirus returns; callers of the query methods cannot choose
	 * others.
	 */
	private static final String[] antivirusColumns = {"_id"
                                                     ,"CountOfScannedPackage"
                                                     ,"TimeOfLastFullScan"
                                                     ,"CountOfInfection"};
	
	private static final String[] statusColumns = {"_id"
                                                  ,"ScanningStatus"
                                                  ,"ActivationStatus"
                                                  ,"TimeOfLastScan"
                                                  ,"TimeOfLastUpdate"};
	
	public StatusDbHelper(Context context) {
		// The database is named StatusDB at version 2. The platform calls onCreate only when the
		// file does not yet exist.
		super(context, "StatusDB", null, 2);
		this.context = context;
        Customization customisation = Customization.getInstance(context);
        broadcastAction = customisation.getString(
        		Customization$CustomizedString.ACTION_PRVOIDER_CHANGED);
	}
	
	private void ensureAntivirusRow( SQLiteDatabase db ) {
		boolean needInit = true;
		Cursor cursor = db.rawQuery("SELECT * FROM antivirus", null);
		if(cursor != null) {
			// Only exactly one row counts as initialised. With zero rows, or with two or more,
			// another zeroed row is inserted.
			needInit = cursor.getCount() == 1 ? false : true;
			cursor.close();
		}
		if(needInit) {
			ContentValues values = new ContentValues();
			values.put("CountOfScannedPackage", 0);
			values.put("TimeOfLastFullScan", 0);
			values.put("CountOfInfection", 0);
			db.insert("antivirus", null, values);
			sendTableBroadcast("antivirus");
		}
    }
	private void sendTableBroadcast(String tablename) {
		Intent intent = new Intent();
	    intent.setAction(broadcastAction);
	    intent.putExtra("TableName", tablename);
	    context.sendBroadcast(intent);
	    LoggerHolder.verbose("StatusDBHelper", "SendBroadCast");
	}
	
	private void ensureStatusRow( SQLiteDatabase db ) {
		boolean needInit = true;
		Cursor cursor = db.rawQuery("SELECT * FROM status", null);
		if(cursor != null) {
			needInit = cursor.getCount() == 1 ? false : true;
			cursor.close();
		}
		if(needInit) {
			ContentValues values = new ContentValues();
			values.put("ScanningStatus", 0);
			values.put("ActivationStatus", 0);
			values.put("TimeOfLastScan", 0);
			values.put("TimeOfLastUpdate", 0);
			db.insert("status", null, values);
			sendTableBroadcast("status");
		}
    }
	
	public int updateAntivirus(ContentValues values) {
		int result = -1;
		
		SQLiteDatabase db = getWritableDatabase();
		if(db != null) {
			// A null where clause updates every row of the table. The broadcast is sent whether or
			// not any row changed, and -1 is returned only when no database was obtained.
			result = db.update("antivirus", values, null, null);
			sendTableBroadcast("antivirus");
		}
		return (result);
	}
	
	public Cursor queryStatus() {
		Cursor cursor = null;

		SQLiteDatabase db = getReadableDatabase();
		if(db != null) {
			cursor = db.query("status", statusColumns, null, null, null, null, null);
		}
		return cursor;
	}
	
	public int updateStatus(ContentValues values) {
		int result = -1;
		
		SQLiteDatabase db = getWritableDatabase();
		if(db != null) {
			result = db.update("status", values, null, null);
			sendTableBroadcast("status");
		}
		return (result);
	}

	public Cursor queryAntivirus() {
		Cursor cursor = null;

		SQLiteDatabase db = getReadableDatabase();
		if(db != null) {
			cursor = db.query("antivirus", antivirusColumns, null, null, null, null, null);
		}
		return cursor;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createSQL = "CREATE TABLE IF NOT EXISTS antivirus (" +
				           "_id INTEGER PRIMARY KEY, " +
                           "CountOfScannedPackage INTEGER, " +
				           "TimeOfLastFullScan INTEGER, " +
                           "CountOfInfection INTEGER" +
				           ");";
		db.execSQL(createSQL);
		ensureAntivirusRow(db);
		
		createSQL = "CREATE TABLE IF NOT EXISTS status (" +
		           "_id INTEGER PRIMARY KEY, " +
                           "ScanningStatus INTEGER, " +
		           "ActivationStatus INTEGER, " +
                           "TimeOfLastScan INTEGER, " +
                           "TimeOfLastUpdate INTEGER" +
		           ");";
		db.execSQL(createSQL);
		ensureStatusRow(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
