package com.tencent.wegame.common.context;

import android.content.Context;

/**
 * Short forms of {@link AppContextHolder}: every getter returns the application context.
 */
public class ContextHolder {

    public static Context get() {
        return AppContextHolder.getAppContext();
    }

    public static Context getContext() {
        return AppContextHolder.getAppContext();
    }

    public static Context getAppContext() {
        return AppContextHolder.getAppContext();
    }

    public static Context getApplicationContext() {
        return AppContextHolder.getAppContext();
    }
}
