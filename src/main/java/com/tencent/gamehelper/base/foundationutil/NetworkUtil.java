package com.tencent.gamehelper.base.foundationutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.gamehelper.global.NetTools;

/**
 * Network state for a given context.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        try {
            return manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * "WIFI", "4G" for any mobile network, or "unknown" (the names NetTools.NetworkType uses).
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetTools.NetworkType.INVALID.getValue();
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetTools.NetworkType.WIFI.getValue();
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetTools.NetworkType.MOBILE.getValue();
        }
        return NetTools.NetworkType.INVALID.getValue();
    }
}
