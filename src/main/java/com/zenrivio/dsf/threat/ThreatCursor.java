/*
 * Reads every row of the threat table back into Threat objects, one per readNext call. It opens a
 * readable database, queries the whole table and looks up each column index once, then rebuilds a
 * threat from the row and its serialized extras and advances the cursor. ThreatDatabase creates it
 * in open and releases it in close.
 */
package com.zenrivio.dsf.threat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.core.Threat$Type;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

class ThreatCursor {
	
	final ThreatDatabase owner;
	private final SQLiteDatabase db;
	private final Cursor cursor;
	private final int rowidIndex;
	private final int contentTypeIndex;
	private final int contentIdIndex;
	private final int threatTypeIndex;
	private final int threatNameIndex;
	private final int threatVariantIndex;
	private final int threatPathIndex;
	private final int threatWeightIndex;
	private final int hostObjNameIndex;
	private final int metaIndex;

	public ThreatCursor(ThreatDatabase owner) {
		this.owner = owner;
		db = owner.dbHelper.getReadableDatabase();
		cursor = db.rawQuery("SELECT * FROM " + ThreatDbHelper.THREAT_TABLE,
				null);
		// On an empty table the cursor counts as after-last, so hasRows is false from the start.
		cursor.moveToFirst();
		rowidIndex = cursor.getColumnIndex(ThreatDbHelper.ROWID);
		contentTypeIndex = cursor.getColumnIndex(ThreatDbHelper.CONTENT_TYPE);
		contentIdIndex = cursor.getColumnIndex(ThreatDbHelper.CONTENT_ID);
		threatTypeIndex = cursor.getColumnIndex(ThreatDbHelper.THREAT_TYPE);
		threatNameIndex = cursor.getColumnIndex(ThreatDbHelper.THREAT_NAME);
		threatVariantIndex = cursor
				.getColumnIndex(ThreatDbHelper.THREAT_VARIANT);
		threatPathIndex = cursor.getColumnIndex(ThreatDbHelper.THREAT_PATH);
		threatWeightIndex = cursor.getColumnIndex(ThreatDbHelper.THREAT_WEIGHT);
		hostObjNameIndex = cursor
				.getColumnIndex(ThreatDbHelper.THREAT_HOST_OBJ_NAME);
		metaIndex = cursor.getColumnIndex(ThreatDbHelper.META);
	}

	public boolean hasRows() {
		return !cursor.isAfterLast();
	}

	public ThreatRecord readNext() {
		ThreatRecord result = null;
		if (!cursor.isAfterLast()) {
			long rowid = cursor.getLong(rowidIndex);
			// Columns are read in the order toContentValues writes them and passed positionally to
			// Threat.create.
			String scheme = cursor.getString(contentTypeIndex);
			String uri = cursor.getString(contentIdIndex);
			String type = cursor.getString(threatTypeIndex);
			String name = cursor.getString(threatNameIndex);
			String detail = cursor.getString(threatVariantIndex);
			String extra = cursor.getString(threatPathIndex);
			int severity = cursor.getInt(threatWeightIndex);
			String description = cursor.getString(hostObjNameIndex);
			Threat threat = Threat.create(scheme, uri, Threat$Type.fromName(type),
					name, detail, extra, severity, description);
			try {
				byte[] hash = cursor.getBlob(metaIndex);
				// A null or empty meta blob leaves the threat without extras.
				if (hash != null && hash.length > 0) {
					ObjectInputStream ois = new ObjectInputStream(
							new ByteArrayInputStream(hash));
					@SuppressWarnings("unchecked")
					HashMap<String, String> extras = (HashMap<String, String>) ois
							.readObject();
					ois.close();
					threat.setExtras(extras);
				}
			} catch (Exception e) {
				// A blob that fails to deserialize is logged and the threat is still returned,
				// without extras.
				LoggerHolder.warn("ThreatDB", "Failed to deserialize meta for "
						+ threat.getDescription(), e);
			}

			// Advanced only after the row is read, so hasRows reflects whether another row
			// remains.
			cursor.moveToNext();
			result = new ThreatRecord(rowid, threat);
		}
		return result;
	}

	/**
	 * Both checks let close run again, for example from finalize after an explicit close.
	 */
	public void close() {
		if (!cursor.isClosed())
			cursor.close();

		if (db.isOpen())
			db.close();
	}

	@Override
	protected void finalize() {
		close();
	}
}
