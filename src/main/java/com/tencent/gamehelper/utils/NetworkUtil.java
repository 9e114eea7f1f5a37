package com.tencent.gamehelper.utils;

import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

/**
 * Network and process facts for service logs, and the overlay permission check of floating
 * windows.
 */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        return com.tencent.gamehelper.base.foundationutil.NetworkUtil.isNetworkAvailable(context);
    }

    /** The network type of the app context ("WIFI", "4G" or "unknown"), for logs. */
    public static String getStatus() {
        return "net:" + com.tencent.gamehelper.base.foundationutil.NetworkUtil.getNetworkType(ContextHolder.getApplicationContext());
    }

    /** This process's id and user id, for logs. */
    public static String getProcessInfo() {
        return "pid:" + Process.myPid() + ", uid:" + Process.myUid();
    }

    /** The package(s) of the app calling into the current binder call, for logs. */
    public static String getCallingApp() {
        int uid = Binder.getCallingUid();
        Context context = ContextHolder.getApplicationContext();
        String[] packages = context == null ? null : context.getPackageManager().getPackagesForUid(uid);
        if (packages == null || packages.length == 0) {
            return "uid:" + uid;
        }
        return android.text.TextUtils.join(",", packages);
    }

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
