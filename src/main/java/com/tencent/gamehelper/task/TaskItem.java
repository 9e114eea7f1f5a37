/*
 * One step in a TaskHandler chain: runTask remembers the handler and starts the step, and
 * runResult reports once, then forgets it so later reports do nothing.
 */
package com.tencent.gamehelper.task;

public abstract class TaskItem {
    private TaskHandler mTaskHandler;

    protected abstract void startItemTask();

    public void runTask(TaskHandler taskHandler) {
        this.mTaskHandler = taskHandler;
        startItemTask();
    }

    public void runResult(boolean z) {
        TaskHandler taskHandler = this.mTaskHandler;
        if (taskHandler != null) {
            taskHandler.taskResult(z);
            this.mTaskHandler = null;
        }
    }
}
