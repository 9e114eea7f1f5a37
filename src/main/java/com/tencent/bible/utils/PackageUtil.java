package com.tencent.bible.utils;

import android.content.Context;

/**
 * Same as {@link VersionUtils}.
 */
public class PackageUtil {

    public static int getVersionCode(Context context) {
        return VersionUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return VersionUtils.getVersionName(context);
    }
}
