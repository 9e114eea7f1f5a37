package com.tencent.gamehelper;

/**
 * Build constants of the app module, in the generated form (values as in
 * com.tencent.gamehelper.pg.BuildConfig).
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tencent.gamehelper.pg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2102091526;
  public static final String VERSION_NAME = "3.37.3.1598";
}
