/*
 * Calls SessionHelper.loadUnreadSession with true and ends the task as soon as that call returns.
 */
package com.tencent.gamehelper.appinint.roletask;

import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.tlog.b;

public class GetUnreadSessionTask extends FlowTask {

    @Override
    protected void doTask() {
        b.a("AppInitManager", "GetUnreadSessionTask doTask");
        SessionHelper.loadUnreadSession(true);
        onTaskEnd();
    }
}
