/*
 * Contract to start one monitor module by id, stop all, and report new processes.
 */
package com.tencent.raftkit.moduleservice;

import android.content.Context;

public interface MonitorModuleInterface {
    void startModule(Context ctx, String moduleId);

    void stopAll(Context ctx);

    void onProcessAdded(String addedProcess);
}
