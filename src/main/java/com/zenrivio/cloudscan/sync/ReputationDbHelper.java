/*
 * Opens the reputation SQLite database at schema version 3 and creates or upgrades its tables:
 * Configration with key/value text pairs, Reputation with one row per package, ad_lib and act_rep.
 * A new database gets the full version 3 schema from createTables. An older database is migrated
 * step by step while the owner's lock is held, adding the columns each version introduced, then
 * setting the cached time and TTL columns to -1 on every row. If any migration step throws, the
 * owner resets the database instead.
 */
package com.zenrivio.cloudscan.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrivio.debug.LoggerHolder;

public class ReputationDbHelper extends SQLiteOpenHelper {

    /**
     * The owner supplies the shared lock plus the addColumn and resetDatabase operations used
     * during an upgrade.
     */
    final ReportDatabase owner;
    /**
     * Bit flags for resetFields, one per column: 1 for u_time, 2 for t_ttl and 4 for p_ttl.
     */
    final int uTimeFlag;
    final int tTtlFlag;
    final int pTtlFlag;

    public ReputationDbHelper(ReportDatabase owner, Context context, String name) {
        // Version 3 is what SQLiteOpenHelper compares with the stored version to decide between
        // onCreate and onUpgrade.
        super(context.getApplicationContext(), name, null, 3);
        this.owner = owner;
        uTimeFlag = 1;
        tTtlFlag = 2;
        pTtlFlag = 4;
    }

    /**
     * Builds one update that sets each flagged column to -1 and, with no where clause, applies it
     * to every row of Reputation. Example: flags 5 resets u_time and p_ttl but leaves t_ttl.
     */
    private void resetFields(SQLiteDatabase db, int flags) {
        ContentValues values = new ContentValues();
        if ((flags & uTimeFlag) != 0)
            values.put("u_time", -1);
        if ((flags & tTtlFlag) != 0)
            values.put("t_ttl", -1);
        if ((flags & pTtlFlag) != 0)
            values.put("p_ttl", -1);
        db.update("Reputation", values, null, null);
    }

    /**
     * Both column helpers return all three flags, so adding either column resets every cached time
     * and TTL value.
     */
    private int addWhitelistColumn(SQLiteDatabase db) {
        owner.addColumn(db, "p_whitelist", "INTEGER NOT NULL DEFAULT 0");
        return uTimeFlag | tTtlFlag | pTtlFlag;
    }

    private int addSummaryColumn(SQLiteDatabase db) {
        owner.addColumn(db, "p_summary", "TEXT DEFAULT NULL");
        return uTimeFlag | tTtlFlag | pTtlFlag;
    }

    /**
     * IF NOT EXISTS lets this run on a database that already has the tables without touching them
     * or their rows. The Reputation definition already contains p_whitelist and p_summary, the
     * same columns the upgrade path adds.
     */
    public void createTables(SQLiteDatabase db) {
        // table Configration
        // fields: key(TEXT), value(TEXT)
        db.execSQL("CREATE TABLE IF NOT EXISTS Configration (key TEXT UNIQUE DEFAULT NULL, value TEXT DEFAULT NULL); CREATE UNIQUE INDEX IF NOT EXISTS pkg_index ON Configration(key); ");
        // table Reputation
        db.execSQL("CREATE TABLE IF NOT EXISTS Reputation (pkg TEXT PRIMARY KEY, ver_code INTEGER NOT NULL DEFAULT 0, ver_name TEXT DEFAULT NULL, size INTEGER NOT NULL DEFAULT 0, app_hash TEXT DEFAULT NULL, dex BLOB DEFAULT NULL, dev_ID BLOB DEFAULT NULL, app_type INTEGER NOT NULL DEFAULT 0, pending INTEGER NOT NULL DEFAULT 0, u_time INTEGER NOT NULL DEFAULT 0, found INTEGER NOT NULL DEFAULT 0, prevalence INTEGER NOT NULL DEFAULT 0, category TEXT DEFAULT NULL, cate_code TEXT DEFAULT NULL, source BLOB DEFAULT NULL, unknown_time INTEGER NOT NULL DEFAULT 0, t_rating INTEGER NOT NULL DEFAULT 0, t_desc BLOB DEFAULT NULL, t_score INTEGER NOT NULL DEFAULT 0, t_dev_score INTEGER NOT NULL DEFAULT 0, t_url BLOB DEFAULT NULL, t_locale TEXT DEFAULT NULL, t_ttl INTEGER NOT NULL DEFAULT -1, t_mname TEXT DEFAULT NULL, t_mvariant TEXT DEFAULT NULL, t_mtype INTEGER DEFAULT -1, t_msdbtype INTEGER DEFAULT -1, p_rating INTEGER NOT NULL DEFAULT 0, p_desc BLOB DEFAULT NULL, p_score INTEGER NOT NULL DEFAULT 0, p_dev_score INTEGER NOT NULL DEFAULT 0, p_cate_rating INTEGER NOT NULL DEFAULT 0, p_cate_score INTEGER NOT NULL DEFAULT 0, p_notable INTEGER NOT NULL DEFAULT 0, p_locale TEXT DEFAULT NULL, p_ttl INTEGER NOT NULL DEFAULT -1, p_whitelist INTEGER NOT NULL DEFAULT 0, p_summary TEXT DEFAULT NULL ); CREATE UNIQUE INDEX IF NOT EXISTS pkg_index ON Reputation(pkg); CREATE INDEX IF NOT EXISTS p_rating_index ON Reputation(p_rating); CREATE INDEX IF NOT EXISTS t_rating_index ON Reputation(t_rating)");
        // Ad lib table
        db.execSQL("CREATE TABLE IF NOT EXISTS ad_lib (Pkg TEXT NOT NULL, name TEXT DEFAULT NULL, desc BLOB DEFAULT NULL, score INTEGER NOT NULL DEFAULT 0, rating INTEGER NOT NULL DEFAULT 0, url BLOB DEFAULT NULL, url_cnt INTEGER NOT NULL DEFAULT 0 ); CREATE INDEX IF NOT EXISTS pkg_index ON ad_lib(Pkg);");
        // table act_rep
        db.execSQL("CREATE TABLE IF NOT EXISTS act_rep (app_hash TEXT PRIMARY KEY, pkg TEXT DEFAULT NULL, act INTEGER NOT NULL DEFAULT 0, ver_code INTEGER NOT NULL DEFAULT 0, size INTEGER NOT NULL DEFAULT 0 );");
    }

    /**
     * Drops the four tables that createTables makes; IF EXISTS lets it run on a partly built
     * database.
     */
    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Configration");
        db.execSQL("DROP TABLE IF EXISTS Reputation");
        db.execSQL("DROP TABLE IF EXISTS ad_lib");
        db.execSQL("DROP TABLE IF EXISTS act_rep");
    }

    /**
     * Create tables in database
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LoggerHolder.verbose("CloudReputationDB", "onCreate called...");
        createTables(db);
    }

    /**
     * Update tables in database
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LoggerHolder.verbose("CloudReputationDB", "onUpgrade called... db oldVersion = " +
                oldVersion + ", newVersion = " + newVersion);
        // Only forward moves are handled; an equal or lower old version leaves the database as it
        // is here.
        if (oldVersion < newVersion) {
            // Code that synchronizes on the same owner lock waits until the migration has
            // finished.
            synchronized (owner.lock) {
                LoggerHolder.verbose("CloudReputationDB", "start upgrade ");
                int fields = 0;
                // An exception from any step abandons the rest of the migration, including the
                // reset, and falls back to owner.resetDatabase.
                try {
                    // If database was constructed by initial version, do upgrade as following:
                    // 1. add whitelist field to Reputation table.
                    // 2. if the fields have been changed, reset the values to -1.
                    if (oldVersion == 1) {
                        fields |= addWhitelistColumn(db);
                        oldVersion = 2;
                    };
                    // If database is at version 2, do upgrade as following:
                    // 1. add summary field to Reputation table.
                    // 2. if the fields have been changed, reset the values to -1.
                    if (oldVersion == 2) {
                        fields |= addSummaryColumn(db);
                    };
                    if (fields != 0) {
                        LoggerHolder.verbose("CloudReputationDB", "reset fields, fields=" + fields);
                        resetFields(db, fields);
                    }
                } catch (Exception exp) {
                    // when upgrading failed, reset the DB.
                    LoggerHolder.verbose("CloudReputationDB", "could not alter the table, so reset db... " + exp);
                    // dropping the old tables and create the new ones
                    owner.resetDatabase(db);
                }
            }
        }
    }

}
