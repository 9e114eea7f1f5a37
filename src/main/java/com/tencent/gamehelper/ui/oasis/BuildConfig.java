package com.tencent.gamehelper.ui.oasis;

public final class BuildConfig {
    public static final String APPKEY_TXPLAYER = "YOUR_TXPLAYER_APPKEY";
    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
    public static final String BUILD_TYPE = "release";
    public static final String BeaconAppKey = "YOUR_BEACON_APPKEY";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.gamehelper.ui.oasis";
    public static final String QShareAppId = "YOUR_QQ_APPID";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String WXAppId = "YOUR_WECHAT_APPID";
    public static final String xxteaKey = "YOUR_XXTEA_KEY";
    public static final Boolean logicRelease = true;
}
