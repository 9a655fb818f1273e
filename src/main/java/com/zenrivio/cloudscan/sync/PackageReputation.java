/*
 * Holds one package's cloud reputation (score, rating, descriptions, developer score) together
 * with the locale it was fetched in and the time it was last refreshed. isExpired combines these
 * with TTLs from the settings to decide whether the entry must be fetched again.
 */
package com.zenrivio.cloudscan.sync;

import com.zenrivio.debug.LoggerHolder;

import java.util.List;

public class PackageReputation {

    public String pkgName;
    public int score = 0;
    public int rating = 0;
    public List<String> descriptions;

    public int devScore = 0;
    public String locale = "en_US";
    /**
     * -1 means never refreshed; touch sets it to the current wall-clock time in milliseconds.
     */
    public long lastUpdateTime = -1;
    private final String logTag = "BaseReputation";

    void touch() {
        lastUpdateTime = System.currentTimeMillis();
    }

    void setLocale(String loc) {
        locale = loc;
    }

    /**
     * An entry is fresh only if it has been touched, the configured locale is null or equal to
     * this locale ignoring case, and less than the TTL has passed. Rating 0, rating 1 and any
     * other rating each read a different TTL from the settings. Example: touched 1000 ms ago with
     * a TTL of 5000 is fresh, while a TTL of 0 or less always expires it.
     */
    boolean isExpired(Preferences2 config) {
        // expired by default
        boolean bExpired = true;
        if (lastUpdateTime != -1) {
            String locale = ((CloudConfigImpl) config).getLocale();
            if (locale == null || locale.equalsIgnoreCase(this.locale)) {
                long currentTime = System.currentTimeMillis();
                long ttl;
                switch (rating) {
                case 0:
                    ttl = config.readStoredTime();
                    break;
                case 1:
                    ttl = config.readLastTimestamp();
                    break;
                default:
                    ttl = config.readLong();
                    break;
                }
                LoggerHolder.verbose(logTag, "pkg = " + pkgName + " currentTime - lastUpdateTime = " + (currentTime - lastUpdateTime) + " ttl = " + ttl);
                if (currentTime - lastUpdateTime < ttl)
                    bExpired = false;
            }
        }
        return bExpired;
    }

    @Override
    public String toString() {
        String ret = "pkgName = " + pkgName + "\n" +
                    "score = " + score + "\n" +
                    "rating = " + rating + "\n\n" +
                    "devScore = " + devScore + "\n" +
                    "locale = " + locale + "\n" +
                    "lastUpdateTime = " + lastUpdateTime + "\n";
        if (descriptions != null) {
            ret += "==Descriptions: \n";
            for (String desc: descriptions) {
                ret += "desc = " + desc + "\n";
            }
        }
        return ret;
    }
}
