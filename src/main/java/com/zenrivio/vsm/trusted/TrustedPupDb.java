/*
 * Keeps a per-package trust state in the AppTrustInfoBrief table of the trustedPUPDB database. The
 * type column is used as a bit set, where 0x01 marks kept and 0x02 marks trusted. A single
 * instance owns the TrustedDbHelper. Each public method locks on that helper, opens the database,
 * runs one query or change, and closes it again. writeRecord holds the flag logic and is also
 * called by TrustedDbHelper during an upgrade, using the caller's open database.
 */
package com.zenrivio.vsm.trusted;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.vsm.sdk.TrustedThreat;

import java.util.ArrayList;
import java.util.List;

public class TrustedPupDb {
    private static TrustedPupDb instance = null;
    /**
     * Each clear mask is the 4-bit complement of its flag, so ANDing with it clears that flag and
     * keeps the other low bits.
     */
    private static int keptFlag = 0x01;                         // 0001
    private static int keptClearMask = 0xF - keptFlag;          // 1110
    private static int trustedFlag = 0x02;                      // 0010
    private static int trustedClearMask = 0xF - trustedFlag;    // 1101

    private TrustedDbHelper dbHelper = null;
    private Context appContext = null;

    private TrustedPupDb(Context context){
        appContext = context.getApplicationContext();
        dbHelper = new TrustedDbHelper(this, appContext, "trustedPUPDB");
    }

    /**
     * Get the singleton instance
     * @param context Application's context
     * @return
     */
    public synchronized static TrustedPupDb getInstance(Context context){
        // The first non-null context creates the instance, and later contexts are ignored. Called
        // with null before any instance exists, it returns null.
        if(instance == null && context != null){
            instance = new TrustedPupDb(context);
        }
        return instance;
    }

    /**
     * Read a record from the record-set "cursor"
     * @param cursor
     */
    private TrustedThreat readRecord(Cursor cursor){
        // The cursor must have been queried with both pkg and infection, as getRecords does.
        String pkgName = cursor.getString(cursor.getColumnIndex("pkg"));
        String malware = cursor.getString(cursor.getColumnIndex("infection"));
        return new TrustedThreat(pkgName,malware);
    }

    /**
     * Write data to the record
     * @param db
     * @param pkgName
     * @param infection
     * @param trusted true to set the trusted flag; otherwise false to clear it.
     * @return 0 on success, -1 on failure
     */
    final long writeRecord(SQLiteDatabase db, String pkgName, String infection, boolean trusted){
        // The result stays -1 if the query cursor is null or anything throws.
        long ret = -1;
        Cursor cursor = null;
        ContentValues info = new ContentValues();
        // A null infection leaves the column out of the update, so an existing infection value is
        // kept. On insert, the column takes its default of NULL.
        if(infection != null){
            info.put("infection", infection);
        }

        try {
            cursor = db.rawQuery("select type from AppTrustInfoBrief where pkg=?",
                    new String[]{String.valueOf(pkgName)});
            if(cursor != null) {
                ret = 0;
                if(cursor.moveToFirst()){
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    // An existing row stays when it is being trusted or when its kept bit is set;
                    // otherwise untrusting deletes the row. Examples: type 1 with trusted true
                    // becomes 1 | 2 = 3; type 3 with trusted false becomes 3 & 0xD = 1; type 2
                    // with trusted false is deleted.
                    if(trusted || ((type & keptFlag) == keptFlag)){
                        if(trusted){
                            type = type | trustedFlag;
                        }else{
                            type = type & trustedClearMask;
                        }
                        info.put("type", type);
                        ret = db.update("AppTrustInfoBrief", info, "pkg=?", new String[]{pkgName});
                    }else{
                        ret = db.delete("AppTrustInfoBrief", "pkg=?", new String[]{pkgName});
                    }
                }else if(trusted){
                    info.put("pkg", pkgName);
                    info.put("type", trustedFlag);
                    ret = db.insert("AppTrustInfoBrief", null, info);
                }
            }
        } catch (Exception e) {
            LoggerHolder.verbose("TrustedDB", "writeKept", e);
            ret = -1;
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        // update and delete return row counts, and insert returns a row id or -1. Any non-negative
        // result therefore collapses to 0, and a failure to -1.
        return (ret >= 0) ? 0 : -1;
    }

    /**
     * Add a trusted record into the SQLite database
     * @param pkgName Package name
     * @param infection Infection name
     * @return
     */
    public long addRecord(String pkgName, String infection){
        long ret = -1;
        do {
            // A null or empty package name returns -1 without opening the database.
            if(pkgName == null || pkgName.length() <= 0){
                break;
            }
            // Locking on dbHelper serialises this method against the other methods, each of which
            // closes the database it opened.
            synchronized(dbHelper){
                SQLiteDatabase db = null;
                try{
                    db = dbHelper.getWritableDatabase();
                    if(db != null){
                        ret = writeRecord(db, pkgName, infection, true);
                    }
                }catch(Exception e){
                    LoggerHolder.verbose("TrustedDB", "add record failed", e);
                }finally{
                    if(db != null){
                        db.close();
                    }
                }
            }
        }while(false);
        return ret;
    }

    /**
     * Remove the record from the database
     * @param pkgName Package name
     * @return
     */
    public long removeRecord(String pkgName){
        long ret = -1;
        synchronized(dbHelper){
            SQLiteDatabase db = null;
            try{
                db = dbHelper.getWritableDatabase();
                if(db != null){
                    // Deletes the row whatever its kept bit is, unlike writeRecord with trusted
                    // false. Returns the number of rows removed, or -1 on error.
                    ret = db.delete("AppTrustInfoBrief", "pkg=?", new String[]{String.valueOf(pkgName)});
                }
            }catch(Exception e){
                LoggerHolder.verbose("TrustedDB", "remove record failed", e);
            }finally{
                if(db != null){
                    db.close();
                }
            }
        }
        return ret;
    }

    /**
     * Get the record-set from the database
     * @return The record-set
     */
    public List<TrustedThreat> getRecords() {
        List<TrustedThreat> recordset = new ArrayList<TrustedThreat>();
        synchronized(dbHelper){
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try{
                db = dbHelper.getReadableDatabase();;
                if(db != null){
                    cursor = db.rawQuery("select pkg, infection from AppTrustInfoBrief" +
                            " where type=" + trustedFlag + " or type=" + (keptFlag | trustedFlag), null);
                    if(cursor != null){
                        while (cursor.moveToNext()) {
                            TrustedThreat info = readRecord(cursor);
                            if(info != null){
                                recordset.add(info);
                            }
                        }
                    }
                }
            }catch(Exception e){
                // Errors are logged and leave a partial or empty list, which is returned instead
                // of null.
                LoggerHolder.verbose("TrustedDB", "get record failed", e);
            }finally{
                if(cursor != null){
                    cursor.close();
                }
                if(db != null){
                    db.close();
                }
            }
        }
        return recordset;
    }

    /**
     * Whether or not the application is trusted
     * @param pkgName Package name
     * @return
     */
    public boolean isTrusted(String pkgName){
        synchronized(dbHelper){
            SQLiteDatabase db = null;
            Cursor cursor = null;
            boolean trusted = false;
            try{
                db = dbHelper.getReadableDatabase();
                if(db != null){
                    cursor = db.rawQuery("select type from AppTrustInfoBrief where pkg=?",
                            new String[]{String.valueOf(pkgName)});
                    if(cursor != null && cursor.moveToFirst()){
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        // Only the trusted bit counts here. A missing row or any error gives
                        // false.
                        trusted = (type & trustedFlag) == trustedFlag;
                    }
                }
            }catch(Exception e){
                LoggerHolder.verbose("TrustedDB", "get record failed", e);
            }finally{
                if(cursor != null){
                    cursor.close();
                }
                if(db != null){
                    db.close();
                }
            }
            return trusted;
        }
    }
}
