package com.tencent.gamehelper.pg;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.tencent.gamehelper.pg";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 2102091526;

  public static final String VERSION_NAME = "3.37.3.1598";
}
