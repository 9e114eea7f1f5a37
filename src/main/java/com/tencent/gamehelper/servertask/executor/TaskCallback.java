package com.tencent.gamehelper.servertask.executor;

/**
 * Outcome of one server task. extResult is the JSON reported back to the server with the task
 * status.
 */
public interface TaskCallback {

    void onSuccess(String extResult);

    void onFailed(int errorCode, String errorMsg, String extResult);
}
