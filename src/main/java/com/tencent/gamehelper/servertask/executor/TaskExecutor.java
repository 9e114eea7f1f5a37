package com.tencent.gamehelper.servertask.executor;

import com.tencent.gamehelper.model.ServerTaskRecord;

/**
 * Runs the server tasks of one task type. execute may finish asynchronously, but must call the
 * callback exactly once.
 */
public interface TaskExecutor {

    String getTaskType();

    void execute(ServerTaskRecord record, TaskCallback callback);
}
