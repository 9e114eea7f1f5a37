/*
 * A builder over a FlowTaskDispatcher. addFlow appends steps in order, execute starts the
 * dispatch, and cancel stops later steps. Passing several tasks to one addFlow call wraps them in
 * a FlowMultiTask, which starts them all together as a single step.
 */
package com.tencent.gamehelper.flowtask;

import com.tencent.gamehelper.flowtask.base.FlowMultiTask;
import com.tencent.gamehelper.flowtask.base.FlowTaskDispatcher;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 流水线调度程序
 * new FlowTaskController(name).addFlow(task1).addFlow(task2, task3).execute();
 * Controller具有cancel方法
 */
public class FlowTaskController {
    private FlowTaskDispatcher mDispatcher;

    private static final int CORE_POOL_SIZE = 2;
    private static final int MAXIMUM_POOL_SIZE = 10;
    private static final int KEEP_ALIVE_TIME = 10;

    /**
     * 增加流程, 按顺序执行
     */
    public FlowTaskController addFlow(FlowTask flowTask) {
        mDispatcher.addFlow(flowTask);
        return this;
    }

    /**
     * 停止流程
     */
    public void cancel() {
        mDispatcher.cancel();
    }

    /**
     * 执行流水
     */
    public void execute() {
        execute(null);
    }

    public void execute(FlowTaskResult result) {
        mDispatcher.doDispatch(result);
    }

    /**
     * 增加流程, 传入的多个流程采用多任务并发模式
     */
    public FlowTaskController addFlow(FlowTask... flowTasks) {
        ArrayList<FlowTask> flowTasks1 = new ArrayList<>();
        Collections.addAll(flowTasks1, flowTasks);
        // The group counts as one step, and it advances only after every task in it has called
        // next. A call with a single task picks the one-task overload instead of this one.
        FlowMultiTask flowMultiTask = new FlowMultiTask(flowTasks1);
        mDispatcher.addFlow(flowMultiTask);
        return this;
    }

    public FlowTaskController(String flowCount) {
        mDispatcher = new FlowTaskDispatcher(flowCount);
    }
}
