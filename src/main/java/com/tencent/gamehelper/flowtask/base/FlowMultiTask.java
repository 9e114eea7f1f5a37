/*
 * Runs a list of tasks as a single pipeline step. doTask starts every subtask with one shared
 * SubFlowTaskDispatcher, which counts completions in callbacks posted to the UI handler. When the
 * count reaches zero, it advances the outer dispatcher that this step received in process. Subtask
 * errors are forwarded to that outer dispatcher, and cancel only stops the counting.
 */
package com.tencent.gamehelper.flowtask.base;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.tlog.b;

import java.util.ArrayList;

/**
 * Description: 多任务处理器
 *
 */
public class FlowMultiTask extends FlowTask {
    private ArrayList<FlowTask> mTaskList;
    private SubFlowTaskDispatcher mSubFlowTaskDispatcher;

    public FlowMultiTask(ArrayList<FlowTask> tasks) {
        mTaskList = tasks;
    }

    @Override
    public Type getTaskType() {
        return Type.FLOW_RECORD_TYPE_MULTI_TASK;
    }

    /**
     * 子接口cancel
     */
    public void cancel() {
        if (mSubFlowTaskDispatcher != null) {
            mSubFlowTaskDispatcher.cancel();
        }
    }

    public class SubFlowTaskDispatcher implements FlowDispatcher {

        public SubFlowTaskDispatcher(int count) {
            mSubTaskCount = count;
        }
        private int mSubTaskCount;
        private boolean isCancel = false;

        @Override
        public void next() {
            ThreadPool.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isCancel) {
                        b.a(TAG, "SubFlowTaskDispatcher 任务cancel");
                        return;
                    }

                    if (mTaskList == null || mTaskList.size() == 0) {
                        return;
                    }

                    // The count starts at the number of tasks. With three subtasks, the third call
                    // to next brings it to zero and advances the outer pipeline once.
                    mSubTaskCount--;
                    b.a(TAG,"sub task execute end, check unfinished sub task count: " + mSubTaskCount);
                    // A subtask that fails with isNext false never calls next, so the count stays
                    // above zero and this step never ends.
                    if (mSubTaskCount == 0 && mDispatcher != null) {
                        mDispatcher.next();
                    }
                }
            });
        }

        @Override
        public void error(String flowName, String msg) {
            ThreadPool.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mDispatcher != null) {
                        // Errors are passed straight to the outer dispatcher and do not change the
                        // count.
                        mDispatcher.error(flowName, msg);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            isCancel = true;
        }
    }

    @Override
    public void doTask() {
        // An empty or null list returns without calling onTaskEnd, so the outer pipeline does not
        // move past this step.
        if (mTaskList == null || mTaskList.size() == 0) {
            return;
        }

        // Each run gets a fresh counter, so running the step again restarts the count, and cancel
        // reaches only the latest counter.
        mSubFlowTaskDispatcher = new SubFlowTaskDispatcher(mTaskList.size());
        for (FlowTask task : mTaskList) {
            task.process(mSubFlowTaskDispatcher);
        }
    }

    private final String TAG = "MultiFlowTask";
}
