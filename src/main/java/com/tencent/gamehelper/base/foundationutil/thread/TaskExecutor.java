package com.tencent.gamehelper.base.foundationutil.thread;

/**
 * Runs tasks on the main thread through {@link MainLooper}.
 */
public class TaskExecutor {

    public static void runOnMainThread(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }
}
