package com.tencent.gamehelper.config;

import com.tencent.gamehelper.pg.BuildConfig;

/**
 * Debug switch for diagnostics code: on in debug builds.
 */
public class DebugFlags {
    public static final boolean DEBUG = BuildConfig.DEBUG;
}
