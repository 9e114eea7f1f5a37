/*
 * Runs keyed delayed and repeating tasks on one shared HandlerThread owned by a lazily created
 * singleton. Each schedule cancels any task under the same key, then wraps the runnable so it
 * reposts itself every period or removes its entry when done, and stores it in a map that cancel
 * and hasTimer consult. Before scheduling, checkThreadDead replaces a thread that has stopped and
 * reposts every stored task with its initial delay. Every map change happens while holding the
 * instance lock, which the wrapper also takes after each run.
 */
package com.tencent.gamehelper.base.utils;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.tencent.tlog.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description <定时器线程单例类，定时器线程死亡时重建线程并重新投递任务>
 */
public class PGTimer {
    private static final String TAG = "PGTimer";

    private static PGTimer sInstance = null;

    /**
     * Set back to null whenever the thread is replaced, so the next getHandler binds to the new
     * looper.
     */
    private Handler sHandler = null;

    /**
     * Maps each key to its current task; an entry lasts from schedule until cancel, the end of a
     * one-shot run, or a run that throws.
     */
    private final Map<String, RunnableTask> sMap;

    private HandlerThread sThread;


    /**
     * Holds the wrapping runnable rather than the caller's, so removeCallbacks and the identity
     * checks match what was posted.
     */
    private static class RunnableTask {
        Runnable runnable;
        long delay  = 0;
        long period = 0;
    }

    private PGTimer() {
        sMap = new ConcurrentHashMap<>();
        getThread();
        sThread.start();
    }

    private void getThread() {
        sThread = new HandlerThread(TAG);
    }

    private void checkThreadDead() {
        b.a(TAG, "checkThreadDead threadId: " + sThread.getThreadId() + " isAlive: " + sThread.isAlive());
        // getThreadId is -1 until the thread has begun running.
        if (sThread.getThreadId() == -1 || !sThread.isAlive() || sThread.isInterrupted()) {
            b.a(TAG, "restart Thread");
            sThread.quit();
            sHandler = null;
            getThread();
            sThread.start();
            for (Map.Entry<String, RunnableTask> entry : sMap.entrySet()) {
                // Tasks come back with their original delay, whatever time has passed; a periodic
                // wrapper then keeps reposting itself.
                getHandler().postDelayed(entry.getValue().runnable, entry.getValue().delay);
            }
        }
    }

    /**
     * synchronized keeps concurrent first calls from building two timers with two threads.
     */
    public static synchronized PGTimer getInstance() {
        if (sInstance == null) {
            sInstance = new PGTimer();
        }
        return sInstance;
    }

    private Handler getHandler() {
        if (sHandler == null) {
            // getLooper waits until the started thread has prepared its looper.
            sHandler = new Handler(sThread.getLooper());
        }

        return sHandler;
    }

    public void cancel(String key) {
        b.a(TAG, key + " cancel");
        synchronized (this) {
            RunnableTask task = sMap.get(key);
            if (task != null) {
                // Removes only pending posts; a run already in progress finishes, then finds its
                // entry gone and does not repost.
                getHandler().removeCallbacks(task.runnable);
                sMap.remove(key);
            }
        }
    }

    /**
     * True from schedule until cancel, the end of a one-shot run, or a failed run; a periodic task
     * stays true between runs.
     */
    public boolean hasTimer(String key) {
        boolean result = false;
        synchronized (this) {
            RunnableTask task = sMap.get(key);
            if (task != null) {
                result = true;
            }
        }
        return result;
    }

    public void schedule(final String key, final Runnable runnable, final long delay) {
        schedule(key, runnable, delay, 0L);
    }

    /**
     * delay and period are milliseconds as passed to Handler.postDelayed; period 0 makes a
     * one-shot task.
     */
    public void schedule(final String key, @NonNull final Runnable runnable, final long delay, final long period) {
        synchronized (this) {

            b.a(TAG, key + " schedule");
            checkThreadDead();

            // cancel takes the same lock again, which Java allows, so replacing a key happens
            // inside one locked step.
            cancel(key);
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        b.a(TAG, key + " run");
                        runnable.run();
                        synchronized (PGTimer.this) {
                            // Period 0 means one-shot. A cancel made during runnable.run() removes
                            // the key, which stops the repeat. A new task stored under the same key
                            // during the run is left in place.
                            RunnableTask current = sMap.get(key);
                            if (current == null || current.runnable != this) {
                                // cancelled or replaced during the run
                            } else if (period == 0) {
                                sMap.remove(key);
                            } else {
                                getHandler().postDelayed(this, period);
                            }
                        }
                    } catch (Exception e) {
                        // A task that throws is neither retried nor reposted; its entry is cleared
                        // unless another task has taken the key.
                        b.d(TAG, key + " error: " + e.getMessage());
                        synchronized (PGTimer.this) {
                            RunnableTask current = sMap.get(key);
                            if (current != null && current.runnable == this) {
                                sMap.remove(key);
                            }
                        }
                    }
                }
            };

            RunnableTask task = new RunnableTask();
            task.delay = delay;
            task.period = period;
            task.runnable = r;
            sMap.put(key, task);

            getHandler().postDelayed(r, delay);
        }
    }
}
