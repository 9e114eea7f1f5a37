/*
 * Service-loader implementation of MonitorModuleInterface, registered through AutoService. It
 * forwards each call unchanged to the PerfMonitorManager2 singleton, so callers that look up the
 * interface reach the monitor without referencing this package.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.raftkit.moduleservice.MonitorModuleInterface;

@AutoService(value = MonitorModuleInterface.class)
public class MonitorModuleImpl implements MonitorModuleInterface {
    @Override
    public void stopAll(Context ctx) {
        PerfMonitorManager2.getInstance().stopAll(ctx);
    }

    @Override
    public void startModule(Context ctx, String moduleId) {
        PerfMonitorManager2.getInstance().startModule(ctx, moduleId);
    }

    @Override
    public void onProcessAdded(String addedProcess) {
        PerfMonitorManager2.getInstance().onProcessAdded(addedProcess);
    }
}
