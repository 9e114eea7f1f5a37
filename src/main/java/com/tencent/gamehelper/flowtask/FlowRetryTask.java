/*
 * A pipeline step that reruns itself a set number of times before it reports failure to its
 * dispatcher.
 */
package com.tencent.gamehelper.flowtask;

import com.tencent.gamehelper.flowtask.base.FlowDispatcher;
import com.tencent.tlog.b;

/**
 * Description: 可重试的任务流
 */
public abstract class FlowRetryTask extends FlowTask {

    /**
     * 重试次数
     */
    protected int mRetryCount = 0;

    public FlowRetryTask(int retryCount) {
        mRetryCount = retryCount;
    }

    @Override
    protected void onTaskError(String error, boolean isNext) {
        // 重试
        if (mRetryCount > 0) {
            mRetryCount--;
            b.d("FlowRetryTask","onTaskError, retry, left retry count = " + mRetryCount);
            // Each retry re-enters process with the same dispatcher, which resets the state to
            // START and restarts the timer. With a count of 2, the first two errors rerun doTask
            // and the third one reaches the dispatcher.
            process(mDispatcher);
            return;
        }
        mState = State.ERROR;
        // Once the retries are used up, this follows the same path as the base onTaskError, which
        // is not called here.
        if (mDispatcher != null) {
            mDispatcher.error(getFlowName(), error);
            if (isNext) {
                mDispatcher.next();
            }
        }
        b.d("FlowRetryTask",getFlowName() + " onTaskError, process time = " + (System.currentTimeMillis() - mStartTimeMiles) + "ms");
    }
}
