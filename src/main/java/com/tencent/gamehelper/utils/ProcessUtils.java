package com.tencent.gamehelper.utils;

import android.content.Context;

/**
 * The name of the current process; see {@link ForegroundUtil#getProcessName}.
 */
public class ProcessUtils {

    public static String getProcessName(Context context) {
        return ForegroundUtil.getProcessName(context);
    }
}
