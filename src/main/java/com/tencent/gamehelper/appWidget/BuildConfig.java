package com.tencent.gamehelper.appWidget;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.gamehelper.appWidget";
  public static final String BUILD_TYPE = "release";
  public static final String APPKEY_TXPLAYER = "YOUR_TXPLAYER_APP_KEY";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
  public static final String WXAppId = "YOUR_WX_APP_ID";
  public static final String QShareAppId = "YOUR_QQ_SHARE_APP_ID";
  public static final String BeaconAppKey = "YOUR_BEACON_APP_KEY";
  public static final Boolean logicRelease = true;
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
  public static final String xxteaKey = "YOUR_XXTEA_KEY";
}
