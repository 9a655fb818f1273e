/*
 * Declares the persisted cloud scan settings contract returned by SettingsProvider: read and write
 * methods for flags, integers, longs, timestamps, a string, a locale and ScheduleWindow entries,
 * plus commitChanges, with CloudConfigImpl as the implementation shown in use.
 */
package com.zenrivio.cloudscan.sync;

import java.util.Locale;

/**
 * Interface for persisted cloud scan settings
 * 
 */
public interface Preferences2 {
    /**
     * Readers with a parameter take a default from the caller, while readLong, readStoredTime and
     * readLastTimestamp take none.
     */
    boolean readFlagOrDefault(boolean default_value);
    void writeFlag(boolean flag);

    int readIntSecondary(int default_value);
    void writeIntSecondary(int value);

    void writeString(String s);

    void writeLocale(Locale loc);

    ScheduleWindow readEntry();
    void writeEntry(ScheduleWindow entry);
    void clearEntries();

    void commitChanges();

    boolean readBooleanOrDefault(boolean default_value);
    long readStoredTimeOrDefault(long default_value);
    long readLastTimestamp();
    void writeTimestamp(long last_time);

    int readIntOrDefault(int default_value);
    void writeIntValue(int day_index);
    long readLong();
    long readStoredTime();
    ScheduleWindow readEntrySecondary();
    long readLongFallback(long def_value);
    long readLongOrDefault(long default_value);
    boolean readBooleanSecondary(boolean default_value);
}
