/*
 * SQLiteOpenHelper for the log database at schema version 3, holding one table of timestamped
 * entries with a level, a resource id for the description, an argument count and a serialized
 * argument blob.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class LogDatabaseHelper extends SQLiteOpenHelper{

	@Override
	public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS log (" +
                "id INTEGER PRIMARY KEY, " +
                "datetime INTEGER, " +
                "level INTEGER, " +
                "description INTEGER, " +
                "count INTEGER, " +
                "parameters BLOB);");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // Any version increase drops the log table and recreates it empty, discarding stored
	    // entries.
	    if(newVersion>oldVersion)
	    {
	        db.execSQL("drop table if exists log");
    	    db.execSQL("CREATE TABLE IF NOT EXISTS log (" +
                "id INTEGER PRIMARY KEY, " +
                "datetime INTEGER, " +
                "level INTEGER, " +
                "description INTEGER, " +
                "count INTEGER, " +
                "parameters BLOB);");
	    }
	}
	
    public LogDatabaseHelper(Context context,String name)
    {
        // Passing 3 as the version makes onUpgrade run for databases created with a lower version.
        super(context,name,null,3);
    }
}
