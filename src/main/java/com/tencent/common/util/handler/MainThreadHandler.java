package com.tencent.common.util.handler;

import android.os.Handler;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

/**
 * The main-thread handler.
 */
public class MainThreadHandler {

    public static Handler getInstance() {
        return MainLooper.getInstance();
    }
}
