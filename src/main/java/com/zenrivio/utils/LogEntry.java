/*
 * Holds one log message with its raw timestamp and a date string formatted for the given context
 * when constructed.
 */
package com.zenrivio.utils;

import android.content.Context;

import com.ixsarix.utils.DateUtils;

public class LogEntry {
    public String date;
    public String message;
    public long timestamp;

    public LogEntry(Context context,long timestamp,String message)
    {
        this.date = DateUtils.formatDateTime(context, timestamp);
        this.message = message;
        this.timestamp = timestamp;
    }
}
