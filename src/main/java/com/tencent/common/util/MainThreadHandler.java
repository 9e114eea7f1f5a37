package com.tencent.common.util;

import android.os.Handler;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

/**
 * Main-thread posting; the handler is {@link MainLooper}.
 */
public class MainThreadHandler {

    public static Handler getInstance() {
        return MainLooper.getInstance();
    }

    /** Posts the task to the main thread. */
    public static void post(Runnable runnable) {
        if (runnable != null) {
            MainLooper.getInstance().post(runnable);
        }
    }

    /** Runs at once on the main thread, otherwise posts there. */
    public static void runOnMainThread(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }
}
