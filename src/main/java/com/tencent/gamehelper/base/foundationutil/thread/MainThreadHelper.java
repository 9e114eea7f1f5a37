package com.tencent.gamehelper.base.foundationutil.thread;

import android.os.Handler;

/**
 * Main-thread helpers; the work goes through {@link MainLooper}.
 */
public class MainThreadHelper {

    public static Handler getMainHandler() {
        return MainLooper.getInstance();
    }

    public static void runOnMainThread(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }
}
