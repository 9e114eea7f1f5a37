/*
 * Builds one FlowTaskController named "demo", adds steps in call order, then passes a
 * FlowTaskResult to execute. The steps are a ChangeNameFlow, then one addFlow call carrying three
 * FlowMultiPrintThreadDemo steps, then two separate FlowPrintThreadDemo calls.
 */
package com.tencent.gamehelper.flowtask.demo;

import com.tencent.gamehelper.flowtask.FlowTaskController;
import com.tencent.gamehelper.flowtask.FlowTaskResult;
import com.tencent.tlog.b;

public class FlowDemo {
    public static void doTaskDemo() {
        new FlowTaskController("demo")
                .addFlow(new ChangeNameFlow())
                .addFlow(new FlowMultiPrintThreadDemo(), new FlowMultiPrintThreadDemo(), new FlowMultiPrintThreadDemo())
                .addFlow(new FlowPrintThreadDemo())
                .addFlow(new FlowPrintThreadDemo())
                .execute(new FlowTaskResult() {
                    @Override
                    public void onResult() {

                    }

                    @Override
                    public void onError(String code, String errMsg) {
                        // Passes the tag "flowtest" and the code joined with the message to b.a;
                        // onResult does nothing.
                        b.a("flowtest", "error:" + code + " " + errMsg);
                    }
                });
    }
}
