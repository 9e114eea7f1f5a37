package com.tencent.gamehelper.base.foundationutil.handler;

import android.os.Handler;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

/**
 * The main-thread handler.
 */
public class MainHandler {

    public static Handler getHandler() {
        return MainLooper.getInstance();
    }

    public static Handler getInstance() {
        return MainLooper.getInstance();
    }
}
