// Stand-in for the unserved Tencent XG push SDK (com.tencent.android.tpush), for the classes the tree lacks: only the members this app calls.
package com.tencent.android.tpush;

import android.content.Context;

/** XG push settings. Without an XG service the settings have no effect and there is no token. */
public final class XGPushConfig {
    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean debug) {
    }

    public static void setAccessId(Context context, long accessId) {
    }

    public static void setAccessKey(Context context, String accessKey) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setOppoPushAppId(Context context, String appId) {
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
    }

    public static void setMzPushAppId(Context context, String appId) {
    }

    public static void setMzPushAppKey(Context context, String appKey) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
    }

    public static void setInstallChannel(Context context, String channel) {
    }

    public static String getToken(Context context) {
        return "";
    }

    public static void changeHuaweiBadgeNum(Context context, int delta) {
    }

    public static void resetHuaweiBadgeNum(Context context) {
    }
}
