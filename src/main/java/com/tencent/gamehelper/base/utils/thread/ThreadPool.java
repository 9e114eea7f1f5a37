package com.tencent.gamehelper.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's worker threads. Background work runs on one shared pool (delayed work included);
 * UI work goes to {@link MainLooper}; getSubThreadHandler is a single handler thread for work
 * that must run in order.
 */
public class ThreadPool {

    /**
     * Thread priority a background task runs at.
     */
    public enum Priority {
        LOW(Process.THREAD_PRIORITY_LOWEST),
        NORMAL(Process.THREAD_PRIORITY_BACKGROUND),
        HIGH(Process.THREAD_PRIORITY_DEFAULT);

        final int threadPriority;

        Priority(int threadPriority) {
            this.threadPriority = threadPriority;
        }
    }

    /**
     * Passed to a submitted task while it runs.
     */
    public static class ThreadPoolTaskContext {
        private volatile boolean cancelled;

        public boolean isCancelled() {
            return cancelled;
        }
    }

    /**
     * A background task with a result, for {@link #submit}.
     */
    public interface ThreadPoolTask<T> {
        T run(ThreadPoolTaskContext ctx);
    }

    private static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    private static final ScheduledThreadPoolExecutor sExecutor = new ScheduledThreadPoolExecutor(POOL_SIZE, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadPool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private static volatile ThreadPool sInstance;
    private static volatile Handler sSubThreadHandler;

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPool.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPool();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs the task on the pool; the returned future holds its result.
     */
    public <T> Future<T> submit(final ThreadPoolTask<T> task) {
        final ThreadPoolTaskContext ctx = new ThreadPoolTaskContext();
        FutureTask<T> future = new FutureTask<T>(new Callable<T>() {
            @Override
            public T call() {
                return task.run(ctx);
            }
        }) {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                ctx.cancelled = true;
                return super.cancel(mayInterruptIfRunning);
            }
        };
        sExecutor.execute(future);
        return future;
    }

    public static Handler getUiHandler() {
        return MainLooper.getInstance();
    }

    /**
     * One shared background thread with a looper, created on first use.
     */
    public static Handler getSubThreadHandler() {
        if (sSubThreadHandler == null) {
            synchronized (ThreadPool.class) {
                if (sSubThreadHandler == null) {
                    HandlerThread thread = new HandlerThread("ThreadPool-sub", Process.THREAD_PRIORITY_BACKGROUND);
                    thread.start();
                    sSubThreadHandler = new Handler(thread.getLooper());
                }
            }
        }
        return sSubThreadHandler;
    }

    // ---- UI thread ----

    /** Posts the task to the main thread. */
    public static void runUITask(Runnable runnable) {
        if (runnable != null) {
            MainLooper.getInstance().post(runnable);
        }
    }

    /** Posts the task to the main thread after delayMillis. */
    public static void runUITask(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            MainLooper.getInstance().postDelayed(runnable, delayMillis);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        runUITask(runnable, delayMillis);
    }

    /** Runs at once on the main thread, otherwise posts there. */
    public static void runOnMainThread(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        runUITask(runnable, delayMillis);
    }

    public static void runOnUiThread(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }

    // ---- background ----

    public static void runOnNonUIThread(Runnable runnable) {
        execute(runnable, Priority.NORMAL);
    }

    public static void runOnNonUIThread(Runnable runnable, long delayMillis) {
        executeDelayed(runnable, delayMillis);
    }

    public static void runOnNonUIThread(Runnable runnable, Priority priority) {
        execute(runnable, priority);
    }

    public static void runOnBackgroundThread(Runnable runnable) {
        execute(runnable, Priority.NORMAL);
    }

    public static void runInBackground(Runnable runnable, long delayMillis) {
        executeDelayed(runnable, delayMillis);
    }

    public static void execute(Runnable runnable) {
        execute(runnable, Priority.NORMAL);
    }

    public static void execute(Runnable runnable, Priority priority) {
        if (runnable != null) {
            sExecutor.execute(wrap(runnable, priority));
        }
    }

    public static void executeDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            sExecutor.schedule(wrap(runnable, Priority.NORMAL), Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
        }
    }

    /** Shrunk name kept by two callers: same as {@link #runOnNonUIThread(Runnable)}. */
    public static void a(Runnable runnable) {
        runOnNonUIThread(runnable);
    }

    /** Shrunk name kept by one caller: same as {@link #runUITask(Runnable)}. */
    public static void b(Runnable runnable) {
        runUITask(runnable);
    }

    /**
     * Runs the task at the priority's thread priority and logs, rather than kills the worker on,
     * an uncaught exception.
     */
    private static Runnable wrap(final Runnable runnable, final Priority priority) {
        final Priority p = priority == null ? Priority.NORMAL : priority;
        return new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(p.threadPriority);
                try {
                    runnable.run();
                } catch (Throwable t) {
                    android.util.Log.e("ThreadPool", "task failed", t);
                }
            }
        };
    }
}
