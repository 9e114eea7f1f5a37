package com.tencent.common.util;

import android.content.Context;

import com.tencent.gamehelper.global.NetTools;

/**
 * Network state for a given context; see
 * {@link com.tencent.gamehelper.base.foundationutil.NetworkUtil}.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return com.tencent.gamehelper.base.foundationutil.NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return NetTools.NetworkType.WIFI.getValue().equals(getNetworkType(context));
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /** "WIFI", "4G" for any mobile network, or "unknown". */
    public static String getNetworkType(Context context) {
        return com.tencent.gamehelper.base.foundationutil.NetworkUtil.getNetworkType(context);
    }

    /** 1 when a network is connected, 0 when not. */
    public static int getNetworkStatus(Context context) {
        return isNetworkAvailable(context) ? 1 : 0;
    }
}
