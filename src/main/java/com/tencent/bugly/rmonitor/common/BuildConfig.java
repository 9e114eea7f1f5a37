package com.tencent.bugly.rmonitor.common;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.tencent.bugly.rmonitor.common";
    public static final String ATTA_URL = "https://h.trace.qq.com/kv";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String RMONITOR_DOMAIN = "https://rmonitor.qq.com";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "4.1.33.1";
}
