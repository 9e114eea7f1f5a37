package com.tencent.mna.tmgasdk.core.utils.looper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background pool of the accelerator; post() runs on the main thread.
 */
public class TaskExecutor2 {

    private static final TaskExecutor2 INSTANCE = new TaskExecutor2();

    private final ExecutorService executor = new ThreadPoolExecutor(2, 8, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "mna-worker");
                t.setDaemon(true);
                return t;
            });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskExecutor2 getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(new RunnableWrapper(runnable));
        }
    }

    public void post(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(new RunnableWrapper(runnable));
        }
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        if (runnable != null) {
            mainHandler.postDelayed(new RunnableWrapper(runnable), delayMs);
        }
    }
}
