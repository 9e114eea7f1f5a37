/*
 * Base switch entry for one monitor module in the viewer group. Its checked state mirrors whether
 * PerfMonitorManager reports the module as running, and a click toggles the module. Subclasses
 * supply the module id and the log tag, and can name a process to select once the module is
 * running.
 */
package com.tencent.raftkit.monitor;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.log.Logger2;

public abstract class PerfMonitorEntry extends RaftKitSwitchEntry {

    protected abstract String moduleId();

    protected abstract String tag();

    @Override
    public String getGroupName(Context context) {
        return context.getString(R.string.raftkit_common_group_name_viewer);
    }

    @Override
    public int getPriority() {
        return 90;
    }

    @Nullable
    protected String preferredProcess() {
        // Null means a click selects no process.
        return null;
    }

    @Override
    public boolean isChecked(Context context) {
        return PerfMonitorManager.getInstance().isRunning(moduleId());
    }

    @Override
    public void onClick(Context context) {
        Logger2.info(tag(), "onClick");
        String moduleId = moduleId();
        PerfMonitorManager.getInstance().toggleModule(moduleId);
        String preferredProcess = preferredProcess();
        // Selection happens only when the toggle just turned the module on, not when it turned it
        // off.
        if (preferredProcess != null && PerfMonitorManager.getInstance().isRunning(moduleId)) {
            Logger2.info(tag(), "select preferred:" + preferredProcess);
            // Names that are empty or start with a colon are taken relative to the app package:
            // for package a.b, ":perf" becomes "a.b:perf", and an empty name becomes "a.b".
            if (preferredProcess.isEmpty() || preferredProcess.startsWith(":")) {
                preferredProcess = context.getPackageName() + preferredProcess;
            }
            PerfMonitorManager.getInstance().selectProcess(preferredProcess);
        }
    }
}
