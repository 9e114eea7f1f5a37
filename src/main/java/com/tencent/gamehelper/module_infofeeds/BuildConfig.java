package com.tencent.gamehelper.module_infofeeds;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.gamehelper.module_infofeeds";
    public static final String BUILD_TYPE = "release";
  public static final Boolean logicRelease = true;
  public static final String BeaconAppKey = "YOUR_BEACON_APP_KEY";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
  public static final String QShareAppId = "YOUR_QSHARE_APP_ID";
  public static final String WXAppId = "YOUR_WX_APP_ID";
  public static final String xxteaKey = "YOUR_XXTEA_KEY";
  public static final String APPKEY_TXPLAYER = "YOUR_TXPLAYER_APPKEY";

  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
