package com.tencent.gamehelper.chat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPKEY_TXPLAYER = "b1C93MIb516DjSHtBK7jDQ2TVwuYaxn7WK0euO30WmqO+EMYXcqNDapYrODRaFVZJea9trS094nVNVbREzkgbXf2/q5bg7ACz1gBtMlvDU0SkP0nawab/ys1WNsmtZYE4wq7LwRQf2bh/KvrrvaQvLqW5UJR54mgmMHVpOqWJYCuq10TvyRbu03WBklEaWl/HU4j6e8HeTbZgMP+afnMInQ2gy5ynKdN4f74yXV8Kzg0lnlg42UHx6knNCqhoBUthRBPpSAa1t/p9H76MqQUMhPHoKfX0xkRbJYU4CyPp96eifpqO83jZStmUB5lq5Lc8VcIQvGH99jd650UBlpZkh==";
  public static final String BeaconAppKey = "YOUR_BEACON_APP_KEY";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.gamehelper.chat";
  public static final String BUILD_TYPE = "debug";
  public static final String WXAppId = "YOUR_WX_APP_ID";
  public static final String QShareAppId = "YOUR_QQ_SHARE_APP_ID";
  public static final String xxteaKey = "YOUR_XXTEA_KEY";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final Boolean logicRelease = Boolean.parseBoolean("true");
}
