package com.zenrivio.cloudscan.sync;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Cloud time stamps: UTC "yyyy-MM-dd'T'HH:mm:ss'Z'". An unknown time (-1) is sent as "".
 */
class DateUtils {

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String formatTime(long time) {
        return time < 0 ? "" : format().format(new Date(time));
    }

    /**
     * Returns -1 for missing or unparsable text.
     */
    static long parseTime2(String text) {
        try {
            return format().parse(text).getTime();
        } catch (ParseException e) {
            return -1;
        } catch (NullPointerException e) {
            return -1;
        }
    }
}
