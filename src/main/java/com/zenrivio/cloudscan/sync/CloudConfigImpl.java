package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.zenrivio.attributes.Attributes;
import com.zenrivio.attributes.AttributesManagerDelegate;

import java.util.Locale;

/**
 * Cloud scan settings kept in the "CloudConfig" shared preferences: the app cloud endpoint,
 * locale, affiliate id, enhanced-request flag, boot time, the report schedule and switches, and
 * the reputation TTLs. The report endpoint comes from the "com.zenrivio.cloudscan" attributes
 * reportUrl and reportKey.
 */
class CloudConfigImpl implements Preferences2 {
    private final Context context;
    private final SharedPreferences prefs;

    CloudConfigImpl(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("CloudConfig", Context.MODE_PRIVATE);
    }

    private void put(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    String getLocale() {
        return prefs.getString("locale", Locale.getDefault().toString());
    }

    boolean isDexEnabled() {
        return prefs.getBoolean("dex", true);
    }

    boolean isCloudScanEnhanceEnabled() {
        return prefs.getBoolean("enhance", false);
    }

    String getAffId() {
        return prefs.getString("aff_id", "");
    }

    long getBootTime() {
        return prefs.getLong("boot_time", 0);
    }

    void recordBootTime() {
        put("boot_time", System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    // The flag records that the last report upload was blocked by the network rules.
    @Override
    public boolean readFlagOrDefault(boolean default_value) {
        return prefs.getBoolean("net_blocked", default_value);
    }

    @Override
    public void writeFlag(boolean flag) {
        prefs.edit().putBoolean("net_blocked", flag).commit();
    }

    @Override
    public int readIntSecondary(int default_value) {
        return (int) prefs.getLong("report_day", default_value);
    }

    @Override
    public void writeIntSecondary(int value) {
        put("report_day", value);
    }

    @Override
    public void writeString(String s) {
        put("aff_id", s);
    }

    @Override
    public void writeLocale(Locale loc) {
        put("locale", loc.toString());
    }

    @Override
    public ScheduleWindow readEntry() {
        ScheduleWindow w = new ScheduleWindow();
        w.serverUrl = prefs.getString("server_url", null);
        w.serverKey = prefs.getString("server_key", null);
        return w;
    }

    @Override
    public void writeEntry(ScheduleWindow entry) {
        prefs.edit().putString("server_url", entry.serverUrl).putString("server_key", entry.serverKey).commit();
    }

    @Override
    public void clearEntries() {
        prefs.edit().putBoolean("enhance", false).commit();
    }

    @Override
    public void commitChanges() {
        prefs.edit().putBoolean("enhance", true).commit();
    }

    @Override
    public boolean readBooleanOrDefault(boolean default_value) {
        return prefs.getBoolean("can_report", default_value);
    }

    @Override
    public long readStoredTimeOrDefault(long default_value) {
        return prefs.getLong("report_min_offset", default_value);
    }

    // TTL of reputations rated 1, one week.
    @Override
    public long readLastTimestamp() {
        return prefs.getLong("ttl_rated", 604800000L);
    }

    @Override
    public void writeTimestamp(long last_time) {
        put("report_offset", last_time);
    }

    @Override
    public int readIntOrDefault(int default_value) {
        return (int) prefs.getLong("report_period", default_value);
    }

    @Override
    public void writeIntValue(int day_index) {
        put("report_period", day_index);
    }

    // TTL of reputations rated above 1, one day.
    @Override
    public long readLong() {
        return prefs.getLong("ttl_risky", 86400000L);
    }

    // TTL of unrated reputations, one day.
    @Override
    public long readStoredTime() {
        return prefs.getLong("ttl_unknown", 86400000L);
    }

    @Override
    public ScheduleWindow readEntrySecondary() {
        Attributes attr = new AttributesManagerDelegate(context).getAttributes("com.zenrivio.cloudscan");
        ScheduleWindow w = new ScheduleWindow();
        w.serverUrl = attr.getString("reportUrl", null);
        w.serverKey = attr.getString("reportKey", null);
        return w;
    }

    @Override
    public long readLongFallback(long def_value) {
        return prefs.getLong("report_max_offset", def_value);
    }

    @Override
    public long readLongOrDefault(long default_value) {
        return prefs.getLong("report_offset", default_value);
    }

    @Override
    public boolean readBooleanSecondary(boolean default_value) {
        return prefs.getBoolean("wifi_only", default_value);
    }
}
