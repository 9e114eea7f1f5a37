/*
 * Runs ItemTasks in list order, one at a time: runNext removes the head of the supplied list and
 * hands it this queue, and a false result stops the chain.
 */
package com.tencent.gamehelper.task;

import java.util.List;

public class TaskQueue{

    private List<ItemTask> tasks;   //任务队列


    public TaskQueue(List<ItemTask> res) {
       this.tasks = res;
    }
    
    /**
     * 执行下一个任务
     */
    public void runNext(){
        // 判断任务的长度
        if (tasks != null && tasks.size() != 0) {
            ItemTask task = tasks.get(0);
            tasks.remove(0);
            task.runTask(this);
        }
    }

    /**
     * 判断条件为true
     * 则执行下一个任务
     */
    public void runNextIf(boolean runNext) {
        if (runNext) {
            runNext();
        }
    }
}
