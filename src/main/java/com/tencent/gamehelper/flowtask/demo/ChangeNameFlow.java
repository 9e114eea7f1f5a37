/*
 * A flow step whose doTask is empty; the demo adds it first.
 */
package com.tencent.gamehelper.flowtask.demo;

import com.tencent.gamehelper.flowtask.FlowTask;

public class ChangeNameFlow extends FlowTask {

    @Override
    protected void doTask() {
    }
}
