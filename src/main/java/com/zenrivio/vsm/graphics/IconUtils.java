package com.zenrivio.vsm.graphics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Icons of installed packages.
 */
public final class IconUtils {
    private IconUtils() {
    }

    /** The launcher icon of the package, or null when it is not installed. */
    public static Drawable getAppIcon(Context context, String pkgName) {
        try {
            return context.getPackageManager().getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
