/*
 * Initialises StorageManager and then UserConfigManager in order on the calling thread, and ends
 * the task once both calls return.
 */
package com.tencent.gamehelper.appinint.basetask;

import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.tlog.b;

public class InitStorageTask extends FlowTask {
    @Override
    protected void doTask() {
        b.a("AppInitManager", "InitStorageTask doTask");
        StorageManager.getInstance().init();
        UserConfigManager.getInstance().init();
        onTaskEnd();
    }
}
