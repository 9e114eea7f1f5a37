/*
 * Registers the RAM monitor as a RaftKit entry through AutoService, giving its title, icon and
 * tag. Its module id must equal RamModule's getModuleName, and its plugin id is the one RamModule
 * reports running time under.
 */
package com.tencent.raftkit.ram;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.monitor.PerfMonitorEntry;

@AutoService(RaftKitEntry.class)
public class RamEntry extends PerfMonitorEntry {
    @Override
    protected String tag() {
        return "raftkit.ramEntry";
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_ram_title);
    }

    @Override
    public int getIcon() {
        return R.drawable.raftkit_ram_icon;
    }

    @Override
    protected String moduleId() {
        return "RamModule";
    }

    @Override
    public String getReportPluginID() {
        return "RFKT_MEM_MONITOR";
    }
}
