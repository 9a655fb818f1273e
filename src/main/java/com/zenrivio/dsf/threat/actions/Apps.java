package com.zenrivio.dsf.threat.actions;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Package and device-admin lookups shared by the app actions.
 */
final class Apps {
    private Apps() {
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Waits up to 10 s for an uninstall to take effect. */
    static boolean waitRemoved(Context context, String packageName) {
        for (int i = 0; i < 50 && isInstalled(context, packageName); i++) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                break;
            }
        }
        return !isInstalled(context, packageName);
    }

    static List<ComponentName> activeAdmins(Context context, String packageName) {
        List<ComponentName> result = new ArrayList<ComponentName>();
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = dpm != null ? dpm.getActiveAdmins() : null;
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (admin.getPackageName().equals(packageName)) {
                    result.add(admin);
                }
            }
        }
        return result;
    }

    static boolean hasActiveAdmin(Context context, String packageName) {
        return !activeAdmins(context, packageName).isEmpty();
    }
}
