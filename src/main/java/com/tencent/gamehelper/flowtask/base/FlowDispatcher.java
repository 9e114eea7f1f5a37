/*
 * The contract a task uses to advance its pipeline, report an error, or cancel.
 */
package com.tencent.gamehelper.flowtask.base;

/**
 * 流程调度
 */
public interface FlowDispatcher {
    /**
     * 下一个流程
     */
    public void next();

    public void error(String flowName, String msg);

    public void cancel();
}
