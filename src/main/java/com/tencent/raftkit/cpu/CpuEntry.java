/*
 * Registers the CPU monitor as a RaftKit entry through AutoService, giving PerfMonitorEntry its
 * icon, localized title, module id, log tag and report plugin id.
 */
package com.tencent.raftkit.cpu;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.monitor.PerfMonitorEntry;

@AutoService(RaftKitEntry.class)
public class CpuEntry extends PerfMonitorEntry {

    @Override
    public int getIcon() {
        return R.drawable.raftkit_cpu_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_cpu_title);
    }

    @Override
    protected String moduleId() {
        // The same id string that CpuModule and CpuPerfUiProvider return as their module name.
        return "CpuModule";
    }

    @Override
    protected String tag() {
        return "raftkit.cpuEntry";
    }

    @Override
    public String getReportPluginID() {
        return "RFKT_CPU_MONITOR";
    }
}
