package com.tencent.gamehelper.games;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tencent.gamehelper.pg";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2102091384;
  public static final String VERSION_NAME = "3.26.2.1274";
  public static final String QAPM_UUID = "YOUR_QAPM_UUID";
  public static final Boolean AutoExceptionCaught = Boolean.parseBoolean("true");
}
