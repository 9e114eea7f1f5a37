/*
 * Base for steps run in turn by TaskQueue: runTask records the queue and starts the subclass work.
 */
package com.tencent.gamehelper.task;

/**
 * 顺序任务基类
 *
 */
public abstract class ItemTask{

    private TaskQueue mTaskHandler; //任务队列对象
    
    public ItemTask(){
    
    }

    /**
     * 执行具体任务
     */
    protected abstract void startItemTask();

    /**
     * 执行任务
     */
    public void runTask(TaskQueue taskQueue) {
        mTaskHandler = taskQueue;
        startItemTask();
    }

    /**
     * 任务执行完毕，放行任务队列
     * 
     * @param result 为true时执行下一个任务
     */
    public void runResult(boolean result) {
        // The subclass must call this when done; clearing the queue reference makes repeat calls
        // do nothing.
        if (mTaskHandler != null){
            mTaskHandler.runNextIf(result);
            mTaskHandler = null;
        }
    }
}
