package com.tencent.gamehelper.base.foundationutil.executor;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

/**
 * Runs a task on the UI thread: at once when already there, otherwise posted.
 */
public class TaskExecutor {

    public static void runOnUiThread(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }
}
