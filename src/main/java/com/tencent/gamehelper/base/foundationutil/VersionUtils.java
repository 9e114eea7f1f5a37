package com.tencent.gamehelper.base.foundationutil;

import android.content.Context;

import com.tencent.bible.utils.f;

/**
 * 该类声明为Deprecated，请使用bible-utils中的工具类。
 */
@Deprecated
public class VersionUtils {

    public static int getVersionCode(Context context) {
        return f.a(context);
    }

    public static String getVersionName(Context context) {
        return f.b(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return f.c(context, packageName);
    }
}
