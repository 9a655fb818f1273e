/*
 * Creates and migrates the WSAndroid SQLite database that DbAdapter reads and writes, at schema
 * version 5. On a fresh install onCreate runs and builds every version 5 table at once. On an
 * existing database onUpgrade runs and adds only the tables introduced after its stored version. A
 * new table therefore has to be added in both methods, together with a raise of DATABASE_VERSION.
 */
package com.zenrivio.wsstorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.debug.LoggerHolder;

/**
 * Helper class for abstracting table creation and upgrade.
 */
class DbHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade with the stored and new versions on
	 * the next open.
	 */
	private static final int DATABASE_VERSION = 5;
	private static final String DATABASE_NAME = "WSAndroid";
	private static final String TAG = "DBAdapter";

	DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/*
	 * (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		LoggerHolder.warn("DBAdapter", "Creating databases");
		db.execSQL("create table buddy_info (_id INTEGER primary key autoincrement, buddyNum TEXT not null, buddyName TEXT, buddyNotified INTEGER not null);");
		db.execSQL("create table safe_sim (_id integer primary key autoincrement, imsi text not null, bootCount INTEGER not null, isSafe INTEGER not null);");
		db.execSQL("create table name_value (_id INTEGER primary key autoincrement, name TEXT not null, type TEXT not null, value TEXT);");
		db.execSQL("create table location_data (_id INTEGER primary key autoincrement, cid TEXT,lac TEXT,mcc TEXT,mnc TEXT,lat TEXT,lon TEXT,acc TEXT);");
		db.execSQL("create table backup_data (_id INTEGER primary key autoincrement, data_id TEXT not null,data_type INTEGER not null,data_hash TEXT not null);");
		db.execSQL("create table motable_data (_id INTEGER primary key autoincrement, mcc TEXT not null,"
				+ "mnc TEXT not null,"
				+ "msisdn TEXT not null);");
		db.execSQL("create table cmd_queue_data (_id INTEGER primary key autoincrement, command_url TEXT not null);");
		// This is the only create statement with "if not exists", matching the version 4 upgrade
		// step.
		db.execSQL("create table if not exists eula_data (_id INTEGER primary key autoincrement, event_code TEXT not null, start_date long,end_date long, isValid INTEGER not null);");
		db.execSQL("create table branding_id_data (_id INTEGER primary key autoincrement, mcc TEXT not null,"
				+ "mnc TEXT not null,"
				+ "brandingID TEXT not null);");
		// Unlike the other tables, this one has no _id column.
		db.execSQL("create table black_white_bssid (_bssi_d text not null, blocked INTEGER not null);");
	}

	/*
	 * (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
	        // Steps are cumulative: upgrading from 1 to 5 runs all four blocks in order, while 3
	        // to 5 runs only the version 4 and 5 blocks.
	        if (oldVersion < 2 && newVersion >= 2) {
	            db.execSQL("create table motable_data (_id INTEGER primary key autoincrement, mcc TEXT not null,"
	                    + "mnc TEXT not null,"
	                    + "msisdn TEXT not null);");
	            	db.execSQL("create table branding_id_data (_id INTEGER primary key autoincrement, mcc TEXT not null,"
						+ "mnc TEXT not null,"
						+ "brandingID TEXT not null);");
	        }
	        if (newVersion >= 3 && oldVersion < 3) {
	            db.execSQL("create table cmd_queue_data (_id INTEGER primary key autoincrement, command_url TEXT not null);");
	        }
	        if (newVersion >= 4 && oldVersion < 4) {
	        	db.execSQL("create table if not exists eula_data (_id INTEGER primary key autoincrement, event_code TEXT not null, start_date long,end_date long, isValid INTEGER not null);");
	        }
	        // Requires the target to be exactly 5, while the earlier steps test for at least their
	        // version.
	        if (newVersion == 5 && oldVersion < 5) {
				db.execSQL("create table black_white_bssid (_bssi_d text not null, blocked INTEGER not null);");
			}
        } catch(Exception e) {
			// One try block covers all steps, so a failing statement skips the later steps and is
			// only logged. Because onUpgrade still returns normally, the helper records the new
			// version.
			LoggerHolder.error(TAG, "Error thrown in creating MO table on upgrade", e);
        }
	}
}
