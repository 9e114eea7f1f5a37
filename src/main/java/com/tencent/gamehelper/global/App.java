package com.tencent.gamehelper.global;

import android.content.Context;
import android.os.Handler;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.utils.ContextHolder;

/**
 * Instance access to the application context and the main-thread handler.
 */
public class App {

    private static final App sInstance = new App();

    private App() {
    }

    public static App getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return ContextHolder.getApplicationContext();
    }

    public Context getApplicationContext() {
        return ContextHolder.getApplicationContext();
    }

    public Handler getMainHandler() {
        return MainLooper.getInstance();
    }
}
