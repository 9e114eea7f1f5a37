/*
 * Runs TaskItem objects one at a time: each run removes the head of the given list in place and
 * starts it, and only a true result starts the next.
 */
package com.tencent.gamehelper.task;

import java.util.List;

public class TaskHandler {
    private List<TaskItem> mTaskList;

    public TaskHandler(List<TaskItem> list) {
        this.mTaskList = list;
    }

    public void runTask() {
        List<TaskItem> list = this.mTaskList;
        if (list != null && list.size() != 0) {
            TaskItem taskItem = this.mTaskList.get(0);
            this.mTaskList.remove(0);
            taskItem.runTask(this);
        }
    }

    public void taskResult(boolean z) {
        if (z) {
            runTask();
        }
    }
}
