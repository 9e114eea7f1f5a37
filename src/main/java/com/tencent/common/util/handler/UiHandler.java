package com.tencent.common.util.handler;

import android.os.Handler;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

/**
 * The handler of the UI (main) thread.
 */
public class UiHandler {

    public static Handler getHandler() {
        return MainLooper.getInstance();
    }

    public static Handler getInstance() {
        return MainLooper.getInstance();
    }
}
