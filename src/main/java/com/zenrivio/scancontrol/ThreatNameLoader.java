/*
 * Reads stored log records for a locale and returns them as timestamped messages. It queries
 * LogRecords, walks the cursor until next returns null, and converts each entry into a
 * TimedMessage, keeping the cursor's order.
 */
package com.zenrivio.scancontrol;

import android.content.Context;

import com.zenrivio.utils.LogCursor;
import com.zenrivio.utils.LogEntry;
import com.zenrivio.utils.LogRecords;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ThreatNameLoader loads all threat names which are previously detected.
 *
 */
public class ThreatNameLoader {
    private Context context = null;

    /**
     * This is the constructor of this class.
     *
     * @param ctx An Android context.
     */
    public ThreatNameLoader(Context ctx) {
        this.context = ctx;
    }

    List<TimedMessage> loadLocalizedNames(Locale requestedLang) {
        List<TimedMessage> names = new ArrayList<TimedMessage>();

        LogCursor cursor = LogRecords.queryRecordsByLocale(context,
            requestedLang);
        // With no cursor the result is an empty list, never null.
        if (cursor == null) {
            return names;
        }

        for (LogEntry entry = null;;) {
            entry = cursor.next();
            if (entry == null) {
                break;
            }

            TimedMessage tm = new TimedMessage(
                entry.timestamp, entry.message);

            if (names != null) {
                names.add(tm);
            }
        }

        // The cursor is closed only after the loop reaches its end.
        cursor.close();
        return names;
    }


}
