package com.tencent.wegame.common.app;

import android.content.Context;

/**
 * Same as {@link com.tencent.wegame.common.context.AppContextHolder}.
 */
public class AppContextHolder {

    public static Context getContext() {
        return com.tencent.wegame.common.context.AppContextHolder.getAppContext();
    }

    public static Context getAppContext() {
        return com.tencent.wegame.common.context.AppContextHolder.getAppContext();
    }
}
