/*
 * Stores threats in SQLite through ThreatDbHelper. Each insert, update and delete opens a writable
 * database, runs one statement and closes it, and rows are addressed by rowid. Reading is a
 * separate pass: open creates a ThreatCursor, hasRows and readNext walk it, and close releases it.
 * The extras map is written to the meta column with Java serialization.
 */
package com.zenrivio.dsf.threat;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

class ThreatDatabase {

	/**
	 * Null when no read pass is open; hasRows then gives false and readNext null.
	 */
	private ThreatCursor cursor;
	final ThreatDbHelper dbHelper;

	public ThreatDatabase(Context context) {
		this.cursor = null;
		this.dbHelper = new ThreatDbHelper(context.getApplicationContext());
	}

	/**
	 * Shared by insert and update; when extras are null the meta key is left out, so an update
	 * keeps the old blob and an insert stores null.
	 */
	private ContentValues toContentValues(Threat threat) {
		ContentValues values = new ContentValues();

		values.put(ThreatDbHelper.CONTENT_TYPE, threat.getScheme());
		values.put(ThreatDbHelper.CONTENT_ID, threat.getName());
		values.put(ThreatDbHelper.THREAT_TYPE, threat.getType().getName());
		values.put(ThreatDbHelper.THREAT_NAME, threat.getCategory());
		values.put(ThreatDbHelper.THREAT_VARIANT, threat.getDetail());
		values.put(ThreatDbHelper.THREAT_PATH, threat.getExtra());
		values.put(ThreatDbHelper.THREAT_WEIGHT, threat.getSeverity());
		values.put(ThreatDbHelper.THREAT_HOST_OBJ_NAME, threat.getDescription());

		try {
			HashMap<String, String> extras = threat.getExtras();
			if (extras != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bos);
				oos.writeObject(extras);
				oos.close();
				values.put(ThreatDbHelper.META, bos.toByteArray());
			}
		} catch (Exception e) {
			// A serialization failure is logged and the row is written without meta.
			LoggerHolder.warn("ThreatDB", "Failed to serialize meta for "
					+ threat.getDescription(), e);
		}

		return values;
	}

	public long insertThreat(Threat threat) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure, which callers test for.
		long rowId = db.insert(ThreatDbHelper.THREAT_TABLE, null,
				toContentValues(threat));
		db.close();
		return rowId;
	}

	public void open() {
		cursor = new ThreatCursor(this);
	}

	public boolean deleteThreat(long rowId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// True only when exactly one row matched the rowid.
		int ret = db.delete(ThreatDbHelper.THREAT_TABLE, "rowid=" + rowId, null);
		db.close();
		return (ret == 1);
	}

	public boolean updateThreat(long rowId, Threat threat) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int ret = db.update(ThreatDbHelper.THREAT_TABLE, toContentValues(threat), "rowid=" + rowId, null);
		db.close();
		return (ret == 1);
	}

	public boolean hasRows() {
		return (cursor == null ? false : cursor.hasRows());
	}

	public ThreatRecord readNext() {
		return (cursor == null ? null : cursor.readNext());
	}

	public void close() {
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}
	}
}
