/*
 * Declares the threat table's column names and creates the table in a version 1 database; the
 * upgrade hook does nothing.
 */
package com.zenrivio.dsf.threat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ThreatDbHelper extends SQLiteOpenHelper {
	
	public final static String THREAT_TABLE = "threat";
	public final static String CONTENT_TYPE = "content_type";
	public final static String CONTENT_ID = "content_id";
	public final static String THREAT_TYPE = "threat_type";
	public final static String THREAT_NAME = "threat_name";
	public final static String THREAT_VARIANT = "threat_variant";
	public final static String THREAT_PATH = "threat_path";
	public final static String THREAT_WEIGHT = "threat_weight";
	public final static String THREAT_HOST_OBJ_NAME = "threat_host_obj_name";
	public final static String META = "meta";
	/**
	 * Declared INTEGER PRIMARY KEY below, so this column aliases SQLite's rowid, the value insert
	 * returns and deletes and updates match on.
	 */
	public final static String ROWID = "rowid";

	public ThreatDbHelper(Context context) {
		super(context, "DSF_THREAT_DB", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + THREAT_TABLE + ";");
		// Scheme, content id and threat type are NOT NULL, so a threat missing one fails to
		// insert, insert returns -1, and the registry does not record it.
		db.execSQL("CREATE TABLE " + THREAT_TABLE + " (" + ROWID
				+ " INTEGER PRIMARY KEY" + ", " + CONTENT_TYPE
				+ " TEXT NOT NULL" + ", " + CONTENT_ID + " TEXT NOT NULL"
				+ ", " + THREAT_TYPE + " TEXT NOT NULL" + ", " + THREAT_NAME
				+ " TEXT" + ", " + THREAT_VARIANT + " TEXT" + ", " + THREAT_PATH
				+ " TEXT" + ", " + THREAT_WEIGHT + " INTEGER" + ", "
				+ THREAT_HOST_OBJ_NAME + " TEXT" + ", " + META
				+ " BLOB);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		;
	}
}
