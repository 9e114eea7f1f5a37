package com.tencent.game.pluginmanager.accessibility.v2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version lookups of installed packages, used when checking the state of the plugin's
 * accessibility service and for report headers.
 */
public class AccessibilityStateChecker {

    private static PackageInfo packageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The package's versionName, or "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /** The package's versionCode, or 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info != null ? info.versionCode : 0;
    }
}
