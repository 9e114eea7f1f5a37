package com.tencent.common.util.executor;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;

/**
 * Runs a task on a background thread of the app's {@link ThreadPool}.
 */
public class TaskExecutor {

    public static void execute(Runnable runnable) {
        ThreadPool.execute(runnable);
    }
}
