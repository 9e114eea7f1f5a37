package com.tencent.gamehelper.config;

import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.pg.BuildConfig;

/**
 * Build-time settings of the app, read once at start-up. Version values come from the app's
 * BuildConfig; the sign-in app ids and keys are placeholders, as in the other BuildConfig
 * classes of the tree.
 */
public class AppConfig {

    public static final boolean debugMode = BuildConfig.DEBUG;
    public static boolean analyticsEnabled = false;
    public static boolean autoLoginEnabled = false;
    public static boolean installFlag = false;
    public static boolean firstRunFlag = false;
    public static boolean networkAvailable = true;

    public static final int appId = GlobalData.G4PGameID;
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String wxAppId = "YOUR_WX_APP_ID";
    public static final String wechatAppId = wxAppId;
    public static final String rsaPublicKey = "";
    public static final String buildHash = "";
    public static final String platformKey = "android";
    public static final String pendingUrl = "";
    public static final String emptyValue = "";
    public static final String serverOverride = "";

    public static final int gameVersionCode = 0;
    public static final int configVersion = 0;
    public static final int protocolVersion = 1;
    public static final int appVersionCode = BuildConfig.VERSION_CODE;
}
