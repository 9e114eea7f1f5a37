package com.tencent.wegame.common.config;

/**
 * App-wide settings that WeGame common code reads; the Application copies them from its own
 * config at start (MainApplication.initCommonConfig).
 */
public class AppCommonConfig {
    /** Link to open once the app is ready, "" for none. */
    public static String pendingUrl = "";
    /** The app's URL scheme for deep links. */
    public static String scheme = "";
    public static int gameVersionCode;
    public static int configVersion;
    public static String wechatAppId = "";
    public static String qqAppId = "";
    /** What an absent value is sent as. */
    public static String emptyValue = "";
    public static int protocolVersion = 1;
    public static int appVersionCode;
    /** App key of the TGA live player. */
    public static String tgaAppKey = "";
}
