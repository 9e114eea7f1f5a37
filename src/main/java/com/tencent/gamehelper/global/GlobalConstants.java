package com.tencent.gamehelper.global;

/**
 * App-wide constants: debug switches, the wtlogin app id, the API server URL and defaults of
 * server-controlled switches.
 */
public class GlobalConstants {

    public static final boolean DEBUG = GlobalData.gDebug;
    public static final boolean isDebug = GlobalData.gDebug;

    /** wtlogin app id, as passed to the ticket lookups (ServerConfig.defaultTestFlag). */
    public static final long WT_APP_ID = ServerConfig.defaultTestFlag;
    public static final long appId = ServerConfig.defaultTestFlag;

    /** Traffic statistics stay off unless the server turns them on. */
    public static final boolean ENABLE_NET_STAT_DEFAULT = false;

    /** When positive, moment pages opened with scene 1 show scene 0 instead. */
    public static int momentSceneFlag = 0;

    public static String getServerUrl() {
        return ServerConfig.getServerUrl();
    }
}
