/*
 * Callbacks for a whole pipeline: onResult after the last step, and onError for each reported
 * failure.
 */
package com.tencent.gamehelper.flowtask;

public interface FlowTaskResult {
    public void onResult();
    void onError(String flowName, String msg);
}
