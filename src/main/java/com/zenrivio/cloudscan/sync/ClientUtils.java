/*
 * Supplies the client and device values that AppRequestGenerator writes as request props: OS name
 * and release, package name, app version name and a lasting client id. The id is kept in the
 * private shared preferences file CloudClientIdentifier, so repeated requests from the device
 * carry the same value.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.zenrivio.debug.LoggerHolder;

import java.util.UUID;

/**
 * Utility class implementing common operations for HTTP requests.
 */
class ClientUtils {

    static String getOsName() {
        return "Android";
    }

    static String getAppVersion(Context context) {
        // "?" is returned when the app's own package cannot be looked up; otherwise pi.versionName
        // is returned as it is and may be null.
        String version = "?";
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LoggerHolder.verbose("ClientUtils", "Package name not found: " + e);
        }
        return version;
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Lookup order is the stored uuid, else the platform ANDROID_ID, else a random UUID; an id
     * containing the fixed hex marker below is also replaced by a random UUID. A value that was
     * not read from the store is saved with commit, which writes synchronously, so later calls
     * return the same id.
     */
    static String getClientUuid(Context context) {
        // We return UUID if the ANDROID_ID is null or bad or corrupted.
        boolean fromStore = false;
        SharedPreferences prefs =
                context.getSharedPreferences("CloudClientIdentifier", 0);
        String id = prefs.getString("uuid", null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            fromStore = true;
        }
        if (id == null || (id != null && id.contains("9774d56d682e549c"))) {
            id = UUID.randomUUID().toString();
        }
        // Save for next time.
        if (!fromStore) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("uuid", id);
            editor.commit();
        }
        return id;
    }

}
