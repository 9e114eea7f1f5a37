package com.tencent.gamehelper.global;

/**
 * Facts about this build: the game it serves (20004), whether it is a debug build, the
 * long-connection server of the selected environment, and the splash cache folder.
 */
public class AppBuildInfo {

    /** The game this build serves; code written for the PG build checks it against 20004. */
    public static final int versionCode = GlobalData.G4PGameID;
    public static final int version = GlobalData.G4PGameID;
    public static long currentGameId = GlobalData.G4PGameID;

    /** Splash files, under the cache folder (the value starts with a slash). */
    public static final String SPLASH_DIR = GlobalData.gSplashScreenFileName;

    public static boolean isDebug() {
        return GlobalData.gDebug;
    }

    public static String getLongConnectionHost() {
        return ServerConfig.getServerTcpHost();
    }

    public static int getLongConnectionPort() {
        return ServerConfig.getServerPort();
    }
}
