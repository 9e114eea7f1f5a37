package com.tencent.bible.utils;

import android.content.Context;

/**
 * Short-named {@link VersionUtils}: a is the version code, b the version name, c whether a
 * package is installed.
 */
public class f {

    public static int a(Context context) {
        return VersionUtils.getVersionCode(context);
    }

    public static String b(Context context) {
        return VersionUtils.getVersionName(context);
    }

    public static boolean c(Context context, String packageName) {
        return VersionUtils.isAppInstalled(context, packageName);
    }
}
