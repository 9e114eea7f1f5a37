package com.tencent.common.util;

import android.content.Context;

import com.tencent.gamehelper.utils.ContextHolder;

/**
 * Folder for temporary files: the app's cache folder, with a trailing slash.
 */
public class PathUtil {

    public static String getTempDir() {
        Context context = ContextHolder.getApplicationContext();
        return context.getCacheDir().getAbsolutePath() + "/";
    }
}
