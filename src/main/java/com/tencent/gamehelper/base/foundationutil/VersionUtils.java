/*
 * Each method passes its arguments straight to the same-named static method of
 * com.tencent.bible.utils.VersionUtils and returns its result, so this class holds no logic or
 * state of its own.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.content.Context;

/**
 * 该类声明为Deprecated，请使用bible-utils中的工具类。
 */
@Deprecated
public class VersionUtils {

    public static int getVersionCode(Context context) {
        return com.tencent.bible.utils.VersionUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return com.tencent.bible.utils.VersionUtils.getVersionName(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return com.tencent.bible.utils.VersionUtils.isAppInstalled(context, packageName);
    }
}
