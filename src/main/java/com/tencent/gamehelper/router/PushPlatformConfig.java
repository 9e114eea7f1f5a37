package com.tencent.gamehelper.router;

/**
 * The push platform the app registered with (type code) and its device token.
 */
public class PushPlatformConfig {
    public static int platformType = 0;
    public static String platformToken = "";
}
