/*
 * Stores instrumentation records as serialized BLOBs in the HistoryCDW table and reads, trims and
 * deletes them by SQLite rowid. Each public operation locks on dbHelper, opens the database, does
 * its work and closes the helper before leaving, so calls from different threads run one at a
 * time. save writes the new rowid back onto the record, loadInfos does the same when reading, and
 * remove uses that id to find the row.
 */
package com.zenrivio.instrumentation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.debug.LoggerHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * History records of sent data to server
 */
public class InstrumentationHistoryDb {
    protected final SQLiteOpenHelper dbHelper;
    /**
     * -1 means no limit; setRecordLimit compares against this value to skip work when the limit is
     * unchanged.
     */
    protected int recordLimit = -1;
    protected static final Byte SPACE = 0x20;

    public InstrumentationHistoryDb( final Context context, final String product ) {
        dbHelper = new InstrumentationDbHelper(context, product);
    }

    public List<InstrumentationInfo> loadInfos() {
        List<InstrumentationInfo> infos = new LinkedList<InstrumentationInfo>();
        synchronized(dbHelper) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c = db.rawQuery( "SELECT rowid, data FROM HistoryCDW", null );
            int rowidCol = c.getColumnIndex( "rowid" );
            int dataCol = c.getColumnIndex( "data" );
            while( c.moveToNext() ) {
                // An exception while reading a row is logged and that row skipped, so the list can
                // hold fewer records than the table.
                try {
                    byte[] data = c.getBlob(dataCol);
                    long id = c.getLong(rowidCol);
                    InstrumentationInfo info = new InstrumentationInfo();
                    info.readFrom( data );
                    info.setId(id);
                    infos.add( info );
                } catch (Exception e1) {
                    LoggerHolder.verbose( "HistoryInstrumentDB", "getInstrumentationInfos error", e1 );
                }
            }
            c.close();
            dbHelper.close();
        }
        return infos;
    }

    public void setRecordLimit( final int limit ) {
        synchronized(dbHelper) {
            // Trimming happens only here, when the limit changes; save never calls trimRecords.
            if ( limit != recordLimit ) {
                recordLimit = limit;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                trimRecords( db, recordLimit );
                dbHelper.close();
            }
        }
    }

    /**
     * Deletes the lowest rowids so that at most limit rows remain. For example, 5 rows with rowids
     * 1 to 5 and limit 3 give 5 - 3 = 2 ids, 1 and 2, and the statement delete from HistoryCDW
     * where rowid in (1, 2). With -1, or with no more rows than the limit, nothing is deleted.
     */
    protected void trimRecords(final SQLiteDatabase db, final int limit) {
        if ( limit != -1 ) {
            String[] idsToBeRemoved = null;
            final Cursor cursor = db.rawQuery("SELECT rowid FROM HistoryCDW ORDER BY rowid", null);
            final int recordCount = cursor.getCount();
            if (recordCount > limit) {
                idsToBeRemoved = new String[recordCount - limit];
                final int rowidIndex = cursor.getColumnIndex("rowid");
                cursor.moveToFirst();
                for (int i = 0; (i + limit) < recordCount; ++i) {
                    idsToBeRemoved[i] = String.valueOf(cursor.getInt(rowidIndex));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if ( idsToBeRemoved != null ) {
                String in = "delete from HistoryCDW where rowid in (" + idsToBeRemoved[0];
                for ( int i = 1; i < idsToBeRemoved.length; ++i ) {
                    in += ", " + idsToBeRemoved[i];
                }
                in += ")";
                db.execSQL( in );
            }
        }
    }

    /**
     * Serializes the record and inserts it as a new row. The rowid returned by insert becomes the
     * record's id, and SQLiteDatabase.insert returns -1 on failure.
     */
    public void save(final InstrumentationInfo info) {
        final byte[] data = info.serialize();
        LoggerHolder.verbose("HistoryInstrumentDB", "The data size is: " + data.length);
        if ( data != null ) {
            ContentValues values = new ContentValues();
            values.put( "data", data );
            synchronized(dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                long id = db.insert( "HistoryCDW",  null, values );
                info.setId(id);
                dbHelper.close();
            }
        }
    }

    /**
     * Deletes by the id that save or loadInfos set on the record.
     */
    public void remove( final InstrumentationInfo info ) {
        synchronized(dbHelper) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("HistoryCDW", "rowid = " + info.getId(), null);
            dbHelper.close();
        }
    }
}
