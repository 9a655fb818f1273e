/*
 * Mutable notification record with public fields; copy and clone make new entries that share the
 * referenced objects and receive a fresh post time.
 */
package com.zenrivio.notificationtray;

import android.app.PendingIntent;

public class NotificationEntry implements Cloneable {

    public int id;
    public int priority;
    public int flags;
    public CharSequence tickerText;
    public CharSequence contentText;
    public NotificationView contentView;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    /**
     * Package-private timestamp from System.nanoTime, set only by copy; it is only meaningful when
     * compared with other such values in the same process.
     */
    long postTime;

    public NotificationEntry() {
    }

    public NotificationEntry copy() {

        final NotificationEntry entry = new NotificationEntry();
        entry.id = id;
        entry.priority = priority;
        entry.flags = flags;
        entry.tickerText = tickerText;
        // A copy with no content text shows the ticker text as its content.
        entry.contentText = (null == contentText) ? tickerText
                : contentText;
        entry.contentView = contentView;
        entry.contentIntent = contentIntent;
        entry.deleteIntent = deleteIntent;
        // The copy gets a new timestamp instead of the source's postTime.
        entry.postTime = System.nanoTime();

        return entry;
    }

    boolean hasFlag(int checkingflag) {
        // All requested bits must be set. Example: with flags 0x6, checking 0x2 is true and
        // checking 0x3 is false.
        return (this.flags & checkingflag) == checkingflag;
    }

    @Override
    public Object clone() {
        // Goes through copy rather than Object.clone, so the contentText fallback and the fresh
        // postTime apply here too.
        return copy();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder("Notification@" +
        		Integer.toHexString(hashCode()));
        s.append(", mId = " + Integer.toString(id));
        s.append(", mPriority = " + Integer.toString(priority));
        s.append(", mFlags = " + Integer.toHexString(flags));
        s.append(", mTickerText = " + tickerText);

        return s.toString();
    }
}
