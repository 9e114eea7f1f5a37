/*
 * Thread assertions that compare the current thread with the main Looper's thread and throw
 * IllegalStateException carrying the caller's message when code runs on the wrong one. Both checks
 * depend on a static flag that starts enabled.
 */
package com.tencent.raftkit.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class ThreadUtils2 {

    private static boolean mainThreadCheckEnabled = true;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final HashMap<String, Runnable> runableMap = new HashMap();

    /**
     * 运行在主线程
     */
    public static void assertMainThread(String msg) {
        if (mainThreadCheckEnabled && !isMainThread()) {
            // For example, assertMainThread("load") called off the main thread throws with "load
            // operation must execute on main thread!".
            throw new IllegalStateException(msg + " operation must execute on main thread!");
        }
    }

    /**
     * 运行在工作线程
     */
    public static void assertWorkThread(String msg) {
        if (mainThreadCheckEnabled && isMainThread()) {
            throw new IllegalStateException(msg + " operation must execute on work thread!");
        }
    }

    /**
     * 是否在主线程
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
