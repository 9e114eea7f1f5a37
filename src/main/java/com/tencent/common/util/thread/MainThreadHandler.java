package com.tencent.common.util.thread;

import android.os.Handler;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

/**
 * The main-thread handler, and posting to it.
 */
public class MainThreadHandler {

    public static Handler getInstance() {
        return MainLooper.getInstance();
    }

    public static Handler getHandler() {
        return MainLooper.getInstance();
    }

    public static Handler get() {
        return MainLooper.getInstance();
    }

    public static void post(Runnable runnable) {
        MainLooper.getInstance().post(runnable);
    }

    /** Runs the task at once on the main thread, otherwise posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }
}
