/*
 * Lazily creates one process-wide executor with at most three threads from the "http" factory,
 * whose idle threads end after 10 seconds. Tasks are passed to it through execute. recycle shuts
 * the executor down and clears the singleton, so the next getInstance builds a fresh pool.
 */
package com.loopj.android.tgahttp.tgautil;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpThreadPoolUtil {
    private ThreadPoolExecutor httpThreadPool;
    private static HttpThreadPoolUtil sPoolUtil;
    private static final String TAG = "HttpThreadPoolUtil";
    private HttpThreadPoolUtil(){
        if (httpThreadPool == null) {
            httpThreadPool = new ThreadPoolExecutor(0, 3, 10, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),new TGAThreadFactory("http"));
            // With a core size of 0 this changes nothing visible, but it keeps idle threads from
            // outliving the 10-second keep-alive.
            httpThreadPool.allowCoreThreadTimeOut(true);
        }
    }

    /**
     * This creates the pool on the first call and again after recycle has cleared it.
     */
    public static HttpThreadPoolUtil getInstance() {
        if (sPoolUtil == null) {
            sPoolUtil = new HttpThreadPoolUtil();
        }

        return sPoolUtil;
    }

    /**
     * A task is dropped with only a log entry when the pool is null or rejects it. This happens,
     * for example, on an instance kept after recycle.
     */
    public void execute(Runnable command) {
        try{
            if(httpThreadPool!=null){
                httpThreadPool.execute(command);
            }
        }catch (Throwable e){
            Log.e(TAG, String.format("httpThreadPool execute exception:  %s", e.getMessage()));
        }
    }


    public void recycle(){
        if(httpThreadPool!=null &&!httpThreadPool.isShutdown()){
            // shutdownNow interrupts running tasks, and the queued tasks it returns are discarded
            // here.
            httpThreadPool.shutdownNow();
        }
        httpThreadPool = null;
        sPoolUtil = null;
    }
}
