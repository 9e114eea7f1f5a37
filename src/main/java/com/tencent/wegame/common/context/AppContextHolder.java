package com.tencent.wegame.common.context;

import android.content.Context;

import com.tencent.gamehelper.utils.ContextHolder;

/**
 * The application context for WeGame common code. The Application hands it over in onCreate;
 * before that, the process's running Application is used.
 */
public class AppContextHolder {
    private static volatile Context sContext;

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    public static Context getAppContext() {
        Context context = sContext;
        return context != null ? context : ContextHolder.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }
}
