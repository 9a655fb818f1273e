/*
 * Opens a SQLite database named by the product string and creates a single HistoryCDW table, each
 * row of which holds one serialized BLOB. Version 3 is passed to SQLiteOpenHelper. onUpgrade does
 * nothing, so an existing database keeps its table unchanged across a version change.
 */
package com.zenrivio.instrumentation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InstrumentationDbHelper extends SQLiteOpenHelper {
    
    /**
     * The database version.
     */
    private final static int DATABASE_VERSION = 3;

    public InstrumentationDbHelper(Context context, String product) {
        super(context.getApplicationContext(), product,
                null, DATABASE_VERSION);
    }
    
    protected void createTable( final SQLiteDatabase db ) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS HistoryCDW (data BLOB);");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable( db );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
