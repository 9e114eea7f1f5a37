package com.tencent.bible.utils.thread;

/**
 * Handle of a job submitted to a {@link ThreadPool}.
 */
public interface Future<T> {

    interface CancelListener {
        void onCancel();
    }

    /**
     * Asks the job to stop. A job not yet started never runs; a running job sees
     * {@link ThreadPool.JobContext#isCancelled()} turn true. The cancel listener is told once.
     */
    void cancel();

    boolean isCancelled();

    boolean isDone();

    /**
     * Waits until the job is done and returns its result; null if it was cancelled before it ran,
     * failed, or the wait was interrupted.
     */
    T get();

    /**
     * Waits until the job is done.
     */
    void waitDone();

    void setCancelListener(CancelListener listener);
}
