package com.tencent.bible.utils;

import android.content.Context;

/**
 * Same as {@link VersionUtils}.
 */
public class AppVersionUtils {

    public static int getVersionCode(Context context) {
        return VersionUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return VersionUtils.getVersionName(context);
    }

    /** The version shown to users and servers, i.e. the version name. */
    public static String getClientVersion(Context context) {
        return VersionUtils.getVersionName(context);
    }
}
