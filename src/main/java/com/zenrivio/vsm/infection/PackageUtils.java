/*
 * Static helpers over PackageManager that look up an installed app's APK path and label, plus a
 * helper that strips a "package:" prefix from a string.
 */
package com.zenrivio.vsm.infection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static String getSourceDir(Context ctx, String pkgName) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            // Returns applicationInfo.sourceDir, or null when the package lookup throws (for
            // example, a NameNotFoundException for an uninstalled app).
            return (pi != null) ? pi.applicationInfo.sourceDir : null;
        } catch (Exception e) {
        }
        return null;
    }
    
    public static String stripPackagePrefix(String obj) {
        // "package:com.a" becomes "com.a", and strings without the prefix come back unchanged. A
        // null obj throws a NullPointerException.
        return obj.startsWith("package:") ? 
                obj.substring("package:".length()) : obj;
    }
    
    public static String getAppLabel(Context ctx, String obj) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(obj, 0);
            return (pi != null) ? new String(pi.applicationInfo.loadLabel(pm).toString()) : null;
        } catch (Exception e) {
        }
        // Reached only when the lookup throws, so an uninstalled package falls back to its own
        // name.
        return obj;
    }
}
