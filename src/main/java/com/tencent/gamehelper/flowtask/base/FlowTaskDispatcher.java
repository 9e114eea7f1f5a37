/*
 * Runs a list of FlowTask steps one after another. doDispatch stores the result callback and calls
 * next. next posts to the UI handler, moves mTaskIndex forward, and either processes the step at
 * that index with this dispatcher or, once past the end, calls onResult. Each step starts the
 * following one by calling next when it ends.
 */
package com.tencent.gamehelper.flowtask.base;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.flowtask.FlowTaskResult;
import com.tencent.tlog.b;

import java.util.ArrayList;

public class FlowTaskDispatcher implements FlowDispatcher {
    private FlowTaskResult mTaskResult;

    private ArrayList<FlowTask> mTaskList = new ArrayList<>();
    /**
     * This starts at -1, so the first call to next moves to index 0. An index at or past the size
     * means every step has run.
     */
    private int mTaskIndex = -1;

    private boolean isCancel = false;

    private long mStartTimeMiles;

    public void addFlow(FlowTask flowTask) {
        mTaskList.add(flowTask);
    }

    public void cancel() {
        // Cancel stops the dispatch of later steps and the counting inside groups. A step that is
        // already running is not interrupted.
        isCancel = true;
        for (FlowTask task : mTaskList) {
            if (task instanceof FlowMultiTask) {
                FlowMultiTask multiTask = (FlowMultiTask) task;
                multiTask.cancel();
            }
        }
    }

    public void doDispatch(FlowTaskResult result) {
        mStartTimeMiles = System.currentTimeMillis();
        mTaskResult = result;
        next();
    }

    @Override
    public void next() {
        ThreadPool.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isCancel) {
                    b.a(TAG, mName + "任务cancel");
                    return;
                }

                mTaskIndex++;
                if (mTaskIndex >= mTaskList.size()) {
                    b.d("FlowTaskDispatcher", mName + "任务流执行结束, 完成时间: " + (System.currentTimeMillis() - mStartTimeMiles) + "ms");
                    if (mTaskResult != null) {
                        mTaskResult.onResult();
                    }
                } else {
                    FlowTask task = mTaskList.get(mTaskIndex);
                    if (task != null) {
                        try {
                            task.process(FlowTaskDispatcher.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception thrown by process before it returns is reported as an
                            // error, and the pipeline does not advance.
                            FlowTaskDispatcher.this.error(task.getFlowName(), e.getMessage());
                        }
                    } else {
                        // A null entry is skipped by dispatching again.
                        next();
                    }
                }
            }
        });
    }

    private String mName;
    public FlowTaskDispatcher(String flowCount) {
        mName = flowCount;
    }

    @Override
    public void error(String flowName, String msg) {
        // This only reports the error. Moving on is left to the step, which calls next.
        if (mTaskResult != null) {
            mTaskResult.onError(flowName, msg);
        }
    }

    private final String TAG = "FlowTaskDispatcher";
}
