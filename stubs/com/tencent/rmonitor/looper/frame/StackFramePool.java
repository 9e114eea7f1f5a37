// Stand-in for the unserved RMonitor SDK (com.tencent.rmonitor): only the members this app calls.
package com.tencent.rmonitor.looper.frame;

import com.tencent.bugly.common.utils.RecyclablePool;

/** Holds the bounded pool that stack frames are obtained from and recycled to. */
public class StackFramePool {
    public final RecyclablePool pool;

    public StackFramePool(Class<? extends RecyclablePool.Recyclable> type, int capacity) {
        this.pool = new RecyclablePool(type, capacity);
    }
}
