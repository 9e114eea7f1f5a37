package com.tencent.gamehelper.global;

import android.content.Context;
import android.os.Handler;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.utils.ContextHolder;

/**
 * Instance access to the application context and the main-thread handler.
 */
public class AppContextHolder {

    private static final AppContextHolder sInstance = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return sInstance;
    }

    public static AppContextHolder get() {
        return sInstance;
    }

    public Context getContext() {
        return ContextHolder.getApplicationContext();
    }

    public Context getAppContext() {
        return ContextHolder.getApplicationContext();
    }

    public Context getApplicationContext() {
        return ContextHolder.getApplicationContext();
    }

    public Handler getHandler() {
        return MainLooper.getInstance();
    }
}
