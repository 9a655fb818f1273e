/*
 * Iterates over the rows of the SQLite log table and turns each into a LogEntry with a localized,
 * parameter-expanded message. The constructor opens a readable database and runs the query; next
 * then reads the current row and advances, and closes the cursor and database once it has nothing
 * to return. Each row stores a string resource id plus a serialized list of format arguments, so
 * the Resources chosen at construction decide the message language.
 */
package com.zenrivio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.resources.PluginManager;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Locale;

public class LogCursor {

    final LogHelper helper;

    private SQLiteDatabase db;
    private Cursor cursor;
    private Context context;
    private Resources resources;

    protected LogCursor(LogHelper helper, Context context) {
        super();
        this.helper = helper;
        this.db = null;
        this.cursor = null;
        this.context = null;
        this.resources = null;

        this.context = context;
        if (this.context != null) {
            this.resources = this.context.getResources();
        }

        // The query runs at construction and the cursor is left on the first row, which next reads
        // before advancing.
        this.db = helper.dbHelper.getReadableDatabase();
        cursor = db.rawQuery("SELECT * FROM log", null);
        cursor.moveToFirst();
    }

    protected LogCursor(LogHelper helper, Context context, Locale locale) {
        super();
        this.helper = helper;
        this.db = null;
        this.cursor = null;
        this.context = null;
        this.resources = null;

        this.context = context;
        if (this.context != null) {
            try {
                // If the localized resources cannot be loaded, the context's own resources are
                // used instead.
                this.resources = getLocalizedResources(this.context,locale);
            } catch (Exception e) {
                this.resources = this.context.getResources();
            }
        }

        this.db = helper.dbHelper.getReadableDatabase();
        cursor = db.rawQuery("SELECT * FROM log", null);
        cursor.moveToFirst();
    }

    /**
     * Deserializes parameterCount strings from the blob with ObjectInputStream and fills them into
     * description with String.format. Example: "Found %s threats" with count 1 and the blob
     * holding "2" gives "Found 2 threats". If reading fails partway, the remaining arguments stay
     * null and are formatted as "null".
     */
    private String expandParameters(String description, byte[] parameter,
            int parameterCount) {
        String result;
        String[] parametersArray;

        result = description;
        if (parameterCount > 0) {
            parametersArray = new String[parameterCount];

            LoggerHolder.verbose(LogHelper.TAG,"ExpandString: description: "+description);
            try {
                ByteArrayInputStream bi = new ByteArrayInputStream(parameter);
                ObjectInputStream oi = new ObjectInputStream(bi);
                for (int i = 0; i < parameterCount; i++) {
                    String obj = (String) oi.readObject();
                    parametersArray[i] = obj;
                    LoggerHolder.verbose(LogHelper.TAG,"ExpandString: " + "paramArray[" + i + "]: " + obj);
                }
                oi.close();
            } catch (Exception e) {
                LoggerHolder.warn(LogHelper.TAG, "Read Error", e);
            }
            result = String.format(description, (Object[])parametersArray);
        }
        return result;
    }

    private LogEntry readEntry() {
        LogEntry entry;
        String description;

        String message;
        byte[] parameterBlob;
        int parameterCount;
        Long datetime;
        int resourceId;
        entry = null;
        // The description column holds a string resource id, not text.
        resourceId = cursor.getInt(cursor.getColumnIndex("description"));
        datetime = cursor.getLong(cursor.getColumnIndex("datetime"));
        parameterCount = cursor.getInt(cursor.getColumnIndex("count"));
        description = null;
        try {
            description = resources.getString(resourceId);
        } catch (Exception e) {
        }
        // An id that does not resolve, or no resources because context was null, yields a null
        // entry.
        if (description != null) {
            message = description;
            if (parameterCount > 0) {
                parameterBlob = cursor.getBlob(cursor
                        .getColumnIndex("parameters"));
                message = expandParameters(description, parameterBlob,
                        parameterCount);
            }
            entry = new LogEntry(this.context, datetime, message);
        }
        return entry;
    }
    
    public Resources getLocalizedResources(Context context,Locale locale) {
        PluginManager pluginManager = PluginManager.getInstance(context);
        return pluginManager.getLocalizedResources(locale);
    }

    /**
     * Releases the cursor and database and drops the context; called by next at the end and by
     * finalize.
     */
    public void close() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (db != null) {
            db.close();
        }
        this.context = null;
    }

    public LogEntry next() {
        LogEntry result;

        result = null;
        if (cursor != null) {
            if (!cursor.isAfterLast()) {
                result = readEntry();
                cursor.moveToNext();
            }
        }
        // A null from readEntry is treated like the end: the cursor and database are closed.
        if (result == null) {
            close();
        }
        return result;
    }

    @Override
    public void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
