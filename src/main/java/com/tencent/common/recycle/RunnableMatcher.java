/*
 * Fallback for any other Runnable, listed after RunnableHolderMatcher in InnerObjectRecycler;
 * recycling passes it to MainLooper.removeCallbacks and fails only on null.
 */
package com.tencent.common.recycle;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

public class RunnableMatcher extends RecycleMatcher<Runnable> {

    @Override
    public boolean isInstance(Object obj) {
        return obj instanceof Runnable;
    }

    @Override
    public boolean recycle(final Runnable runnable) {
        if (null == runnable) {
            return false;
        }

        MainLooper.getInstance().removeCallbacks(runnable);
        return true;
    }
}
