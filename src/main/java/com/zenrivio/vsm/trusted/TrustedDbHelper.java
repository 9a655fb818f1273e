package com.zenrivio.vsm.trusted;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.debug.LoggerHolder;

import java.util.ArrayList;
import java.util.List;

public class TrustedDbHelper extends SQLiteOpenHelper{
    final TrustedPupDb owner;

    public TrustedDbHelper(TrustedPupDb owner, Context context, String name){
        // Schema version 2. Opening a database stored at a lower version runs onUpgrade, which
        // moves rows out of trustedPUPTable.
        super(context, name, null, 2);
        this.owner = owner;
    }

    /**
     * Whether or not the db contains the old-version table
     * @return
     */
    private boolean hasTable(SQLiteDatabase db){
        // Looks the old table up in sqlite_master so readOldRecords never queries a table that is
        // absent.
        boolean hasTable = false;
        String tableName = "trustedPUPTable";
        String sqlStr = "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?";
        String[] selectionArgs = new String[] {"table", tableName};
        Cursor cursor = db.rawQuery(sqlStr, selectionArgs);
        if(cursor.moveToFirst()){
            int count = cursor.getInt(0);
            if(count > 0) {
                hasTable = true;
            }
        }
        cursor.close();
        return hasTable;
    }

    /**
     * Read the old records from the SQLite DB
     * @param db SQLite database
     * @return The old-version records<br>
     * If no records were found in the db, an empty list will be returned.
     */
    private List<OldTrustRecord> readOldRecords(SQLiteDatabase db){
        List<OldTrustRecord> records = new ArrayList<OldTrustRecord>();
        Cursor cursor = db.rawQuery("SELECT pkgName, familyName FROM trustedPUPTable", null);
        if(cursor != null) {
            while(cursor.moveToNext()) {
                // A row that fails to read is logged and skipped, so one bad row does not stop the
                // rest.
                try{
                    OldTrustRecord obj = new OldTrustRecord(owner, cursor.getString(cursor.getColumnIndex
                            ("pkgName")), cursor.getString(cursor.getColumnIndex("familyName")));
                    records.add(obj);
                }catch(Exception e){
                    LoggerHolder.verbose("TrustedDB", "read old records failed", e);
                }
            }
        }
        cursor.close();
        return records;
    }

    /**
     * Create the new table
     * @param db SQLiteDatabase
     */
    public void createTable(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS lets both onCreate and onUpgrade call this without failing when the
            // table is already there. pkg is the primary key, so there is one row per package.
            db.execSQL("CREATE TABLE IF NOT EXISTS AppTrustInfoBrief" +
                    " (pkg TEXT PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, infection TEXT DEFAULT NULL)");
        } catch (Exception e) {
            LoggerHolder.verbose("TrustedDB", "createTable exception: " + e.getMessage());
        }
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param db Trusted packages database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Called when the database needs to be upgraded. Creates the new table,
     * converts the records of the old-version table and drops it.
     *
     * @param db SQLite database
     * @param oldVersion The old database version
     * @param newVersion The new database version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion > oldVersion && db != null){
            try{
                // The new table is created outside the transaction, so it exists even if
                // converting old rows fails.
                createTable(db);
                try{
                    db.beginTransaction();
                    if(hasTable(db)){
                        List<OldTrustRecord> oldRecords = readOldRecords(db);
                        if(oldRecords.size() > 0){
                            for(OldTrustRecord oldRecord : oldRecords){
                                // Each old row becomes a trusted record, with familyName stored as
                                // the infection.
                                owner.writeRecord(db, oldRecord.pkgName, oldRecord.familyName, true);
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                }catch(Exception e){
                    LoggerHolder.verbose("TrustedDB", "convert old records failed", e);
                }finally{
                    db.endTransaction();
                    // The old table is dropped after the transaction ends whether or not
                    // conversion succeeded, so failed rows are not retried on a later open.
                    db.execSQL("DROP TABLE IF EXISTS trustedPUPTable");
                }
            }catch(Exception e){
                LoggerHolder.verbose("TrustedDB", "upgrade db failed", e);
            }
        }
    }
}
