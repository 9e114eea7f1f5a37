/*
 * A flow step that passes one line naming the current thread to b.a, then calls onTaskEnd.
 */
package com.tencent.gamehelper.flowtask.demo;

import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.tlog.b;

public class FlowPrintThreadDemo extends FlowTask {
    @Override
    protected void doTask() {
        b.a("flowtest", "FlowThreadTaskDemo threadName = " + Thread.currentThread().getName());
        onTaskEnd();
    }
}
