package com.tencent.pgconnect;

import com.tencent.pgconnect.channel.ThreadPoolManager;

/**
 * The single worker thread of the access service: tasks run one at a time in the order they were
 * posted (a ThreadPoolManager worker pool of one thread).
 */
public class AccessExecutor {
    private static volatile AccessExecutor sInstance;
    private final ThreadPoolManager mPool = new ThreadPoolManager();

    public static AccessExecutor getInstance() {
        if (sInstance == null) {
            synchronized (AccessExecutor.class) {
                if (sInstance == null) {
                    sInstance = new AccessExecutor();
                }
            }
        }
        return sInstance;
    }

    private AccessExecutor() {
    }

    public void execute(Runnable task) {
        if (task != null) {
            mPool.executeWorker(task);
        }
    }

    /**
     * Drops the queued tasks; the next execute starts a new worker thread.
     */
    public void shutdown() {
        mPool.stopWorker();
    }
}
