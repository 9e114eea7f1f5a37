/*
 * Matches RunnableHolder entries and recycles one by passing it to MainLooper.removeCallbacks;
 * recycle reports failure only for a null holder.
 */
package com.tencent.common.recycle;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

public class RunnableHolderMatcher extends RecycleMatcher<InnerObjectRecycler.RunnableHolder> {

    @Override
    public boolean isInstance(Object obj) {
        return obj instanceof InnerObjectRecycler.RunnableHolder;
    }

    @Override
    public boolean recycle(final InnerObjectRecycler.RunnableHolder runnableHolder) {
        if (null == runnableHolder) {
            return false;
        }

        MainLooper.getInstance().removeCallbacks(runnableHolder);
        return true;
    }
}
