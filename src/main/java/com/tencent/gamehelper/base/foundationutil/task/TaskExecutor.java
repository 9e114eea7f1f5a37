package com.tencent.gamehelper.base.foundationutil.task;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

/**
 * Runs a task on the main thread: at once when already there, otherwise posted.
 */
public class TaskExecutor {

    public static void runOnMainThread(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }
}
