/*
 * SQLite helper for the "EndProtectionDB" database, whose single table trust_app_table stores one
 * row per trusted package name. loadTrustedPackages reads every name into a new set, opening and
 * closing the database on each call.
 */
package com.zenrivio.endprotection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class TrustedAppDbHelper extends SQLiteOpenHelper {

    public TrustedAppDbHelper(Context c) {
        super(c.getApplicationContext(), "EndProtectionDB", null, 1);
    }

    Set<String> loadTrustedPackages() {
        final Set<String> pkgSet = new HashSet<String>();

        // Serializes loads on this helper, so one call's close cannot run in the middle of another
        // call's read.
        synchronized (this) {
            SQLiteDatabase db = null;
            Cursor cursor = null;

            try {
                db = getReadableDatabase();
                cursor = db.rawQuery("SELECT * FROM trust_app_table", null);
                int pkgNameColumn = cursor.getColumnIndex("pkgName");

                while (cursor.moveToNext()) {
                    pkgSet.add(cursor.getString(pkgNameColumn));
                }
            }
            catch (SQLiteException e) {
                // return what has been read so far
            }
            finally {
                // Runs on success and failure alike and closes whichever of the cursor and the
                // database were opened.
                closeQuietly(db, cursor);
            }
        }

        return pkgSet;
    }

    void closeQuietly(SQLiteDatabase db, Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }

        if (db != null) {
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on pkgName keeps each package name in the table at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS trust_app_table (pkgName TEXT NOT NULL, "
                +  " PRIMARY KEY (pkgName))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // nothing
    }
}
