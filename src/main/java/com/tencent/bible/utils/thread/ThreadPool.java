package com.tencent.bible.utils.thread;

import android.os.Handler;
import android.os.Looper;

import com.tencent.bible.utils.log.Logger2;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A named pool of worker threads running {@link Job}s, higher {@link Priority} first and in
 * submission order within one priority. Idle workers end after 10 seconds. The static helpers run
 * plain tasks on a shared background pool or on the main thread.
 */
public class ThreadPool {
    private static final String TAG = "ThreadPool";

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    /** {@link JobContext#setMode} values: what the job is waiting on. */
    public static final int MODE_NONE = 0;
    public static final int MODE_CPU = 1;
    public static final int MODE_NETWORK = 2;

    public interface Job<T> {
        T run(JobContext jc);
    }

    public interface JobContext {
        boolean isCancelled();

        /**
         * Records what the job does now, one of the MODE_ values.
         */
        void setMode(int mode);
    }

    private static volatile Handler sMainHandler;
    private static volatile ThreadPool sDefault;
    private static final AtomicLong sSequence = new AtomicLong();

    private final String name;
    private final ThreadPoolExecutor executor;

    public ThreadPool() {
        this("bible-default", 4, 8);
    }

    /**
     * @param coreSize workers that run jobs at the same time
     * @param maxSize  kept for callers; the queue is unbounded, so the pool never grows past
     *                 coreSize
     */
    public ThreadPool(String name, int coreSize, int maxSize) {
        this.name = name;
        final AtomicInteger count = new AtomicInteger();
        int size = Math.max(1, coreSize);
        executor = new ThreadPoolExecutor(size, size, 10, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, ThreadPool.this.name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPool getDefault() {
        if (sDefault == null) {
            synchronized (ThreadPool.class) {
                if (sDefault == null) {
                    sDefault = new ThreadPool("bible-default", 4, 8);
                }
            }
        }
        return sDefault;
    }

    public <T> Future<T> submit(Job<T> job) {
        return submit(job, null, Priority.NORMAL);
    }

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener) {
        return submit(job, listener, Priority.NORMAL);
    }

    public <T> Future<T> submit(Job<T> job, FutureListener<T> listener, Priority priority) {
        Worker<T> worker = new Worker<>(job, listener, priority == null ? Priority.NORMAL : priority);
        executor.execute(worker);
        return worker;
    }

    /**
     * Runs the task on the shared background pool.
     */
    public static void runOnNonUIThread(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getDefault().submit(new Job<Object>() {
            @Override
            public Object run(JobContext jc) {
                runnable.run();
                return null;
            }
        });
    }

    private static Handler mainHandler() {
        if (sMainHandler == null) {
            synchronized (ThreadPool.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public static void runUITask(Runnable runnable) {
        if (runnable != null) {
            mainHandler().post(runnable);
        }
    }

    public static void runUITask(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            mainHandler().postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Runs at once when already on the main thread, otherwise posts.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    @Override
    public String toString() {
        return name + "[active=" + executor.getActiveCount() + ", queued=" + executor.getQueue().size()
                + ", done=" + executor.getCompletedTaskCount() + "]";
    }

    private class Worker<T> implements Runnable, Future<T>, JobContext, Comparable<Worker<?>> {
        private final Job<T> job;
        private final FutureListener<T> listener;
        private final Priority priority;
        private final long sequence = sSequence.getAndIncrement();
        private volatile boolean cancelled;
        private volatile boolean done;
        private volatile int mode = MODE_NONE;
        private CancelListener cancelListener;
        private T result;

        Worker(Job<T> job, FutureListener<T> listener, Priority priority) {
            this.job = job;
            this.listener = listener;
            this.priority = priority;
        }

        @Override
        public void run() {
            if (!cancelled) {
                if (listener != null) {
                    listener.onFutureBegin(this);
                }
                T r = null;
                try {
                    r = job.run(this);
                } catch (Throwable t) {
                    Logger2.error(TAG, name + ": job failed", t);
                }
                synchronized (this) {
                    result = r;
                }
            }
            finish();
        }

        private void finish() {
            synchronized (this) {
                if (done) {
                    return;
                }
                done = true;
                notifyAll();
            }
            if (listener != null) {
                listener.onFutureDone(this);
            }
        }

        @Override
        public void cancel() {
            CancelListener l;
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                cancelled = true;
                l = cancelListener;
            }
            if (l != null) {
                l.onCancel();
            }
            // A job still in the queue is taken out and completes now, without running.
            if (executor.remove(this)) {
                finish();
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public boolean isDone() {
            return done;
        }

        @Override
        public synchronized T get() {
            waitDone();
            return result;
        }

        @Override
        public synchronized void waitDone() {
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        @Override
        public synchronized void setCancelListener(CancelListener listener) {
            this.cancelListener = listener;
        }

        @Override
        public int compareTo(Worker<?> other) {
            int byPriority = other.priority.ordinal() - priority.ordinal();
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }
    }
}
