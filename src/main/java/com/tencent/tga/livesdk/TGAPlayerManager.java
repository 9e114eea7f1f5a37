package com.tencent.tga.livesdk;

import android.app.Application;

/**
 * Entry of the live player SDK for the host app: keeps the host's app id, version and keys and
 * sets up the plugin context.
 */
public class TGAPlayerManager {

    private static int sAppId;
    private static String sVersion = "";
    private static String sAppKey = "";
    private static String sRsaPublicKey = "";

    public static void initPlayer(Application application, int appId, String version, String appKey,
                                  String rsaPublicKey) {
        sAppId = appId;
        sVersion = version;
        sAppKey = appKey;
        sRsaPublicKey = rsaPublicKey;
        TGAPluginManager.init(application);
    }

    public static int getAppId() {
        return sAppId;
    }

    public static String getVersion() {
        return sVersion;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getRsaPublicKey() {
        return sRsaPublicKey;
    }
}
