/*
 * Service-side binder object that forwards each incoming call to the PerfMonitorManager2 singleton
 * along with the Context stored by init; init must run before any call so that Context is set.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;

import androidx.annotation.AnyThread;

import com.tencent.raftkit.common.core.multiprocess.ModuleInitializer;

public class PerfMonitorServiceImpl extends PerfMonitorServiceInterface.PerfMonitorServiceStub implements ModuleInitializer {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    @AnyThread
    public void startModule(String name) {
        PerfMonitorManager2.getInstance().toggleModule(context, name);
    }

    @Override
    public void selectProcess(String processName) {
        PerfMonitorManager2.getInstance().onSelectProcess(context, processName);
    }

    @Override
    public void dispatchData(String processName, String moduleName, DataWrapper dataWrapper) {
        PerfMonitorManager2.getInstance().dispatchData(context, processName, moduleName, dataWrapper);
    }

    @Override
    @AnyThread
    public boolean isModuleActive(String name) {
        return PerfMonitorManager2.getInstance().isModuleActive(name);
    }
}
