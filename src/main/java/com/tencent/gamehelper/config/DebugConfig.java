package com.tencent.gamehelper.config;

import com.tencent.gamehelper.pg.BuildConfig;

/**
 * Log switches: console logging in debug builds, no log file.
 */
public class DebugConfig {
    public static final Boolean logEnabled = BuildConfig.DEBUG;
    public static final Boolean logToFileEnabled = false;
}
