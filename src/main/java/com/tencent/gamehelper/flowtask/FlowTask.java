/*
 * Base class for one step in a pipeline driven by a dispatcher. The dispatcher calls process,
 * which stores the dispatcher, marks the step START, notes the start time and runs the subclass's
 * doTask. The subclass must then call onTaskEnd or onTaskError so that the dispatcher advances or
 * reports. The state moves from READY to START, and then to END or ERROR.
 */
package com.tencent.gamehelper.flowtask;

import com.tencent.gamehelper.flowtask.base.FlowDispatcher;
import com.tencent.tlog.b;

/**
 * Description: 任务流
 */
public abstract class FlowTask {
    protected FlowDispatcher mDispatcher;
    protected long mStartTimeMiles;

    protected State mState = State.READY;

    public FlowTask() {
    }

    /**
     * 运行流程
     */
    public void process(FlowDispatcher dispatcher) {
        b.d(TAG,getFlowName() + " start doTask");
        mState = State.START;
        // The dispatcher has to be stored before doTask runs, because doTask may finish at once
        // and call onTaskEnd, which uses it to advance.
        mDispatcher = dispatcher;
        mStartTimeMiles = System.currentTimeMillis();
        doTask();
    }

    protected abstract void doTask();

    public State getTaskState() {
        return mState;
    }

    public String getTaskStateInString() {
        String state = null;
        switch (mState) {
            case READY:
                state = "ready";
                break;
            case START:
                state = "start";
                break;
            case END:
                state = "end";
                break;
            case ERROR:
                state = "error";
                break;
        }
        return state;
    }

    public Type getTaskType() {
        return Type.FLOW_RECORD_TYPE_TASK;
    }

    public String getTaskTypeString() {
        String type = null;
        switch (getTaskType()) {
            case FLOW_RECORD_TYPE_TASK:
                type = "type_task";
                break;
            case FLOW_RECORD_TYPE_MULTI_TASK:
                type = "type_multi_task";
                break;
        }
        return type;
    }

    /**
     * 结束当前流程, 进入下一个流程
     */
    public void onTaskEnd() {
        mState = State.END;
        // A task run without a dispatcher still records END, but nothing advances.
        if (mDispatcher != null) {
            mDispatcher.next();
        }
        b.d(TAG,getFlowName() + " onTaskEnd, process time = " + (System.currentTimeMillis() - mStartTimeMiles) + "ms");
    }

    protected void onTaskError(String error, boolean isNext) {
        mState = State.ERROR;
        if (mDispatcher != null) {
            mDispatcher.error(getFlowName(), error);
            // When isNext is false, the error is reported and the dispatcher is not told to
            // advance. When it is true, the error is reported and the pipeline moves on to the
            // next step.
            if (isNext) {
                mDispatcher.next();
            }
        }
        b.d(TAG,getFlowName() + " onTaskError, process time = " + (System.currentTimeMillis() - mStartTimeMiles) + "ms");
    }

    public String getFlowName() {
        // This name labels the logs and error reports. Each subclass reports its own simple class
        // name.
        return getClass().getSimpleName();
    }

    private final String TAG = "FlowTask";

    public enum State {
        READY,
        START,
        END,
        ERROR
    }

    public enum Type {
        FLOW_RECORD_TYPE_TASK,
        FLOW_RECORD_TYPE_MULTI_TASK
    }
}
