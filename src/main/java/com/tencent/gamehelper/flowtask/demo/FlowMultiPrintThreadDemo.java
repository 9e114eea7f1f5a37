/*
 * A flow step that passes 100 numbered lines naming the current thread to b.a, then calls
 * onTaskEnd.
 */
package com.tencent.gamehelper.flowtask.demo;

import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.tlog.b;

public class FlowMultiPrintThreadDemo extends FlowTask {
    @Override
    protected void doTask() {
        for (int i = 0; i < 100; i++) {
            b.a("flowtest", "FlowMultiPrintThreadDemo threadName = " + i + "  " + Thread.currentThread().getName());
        }
        onTaskEnd();
    }
}
