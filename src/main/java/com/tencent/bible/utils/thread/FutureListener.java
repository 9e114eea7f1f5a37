package com.tencent.bible.utils.thread;

/**
 * Told when a submitted job starts and when it is done; both calls run on the worker thread.
 */
public interface FutureListener<T> {
    void onFutureBegin(Future<T> future);

    void onFutureDone(Future<T> future);
}
