/*
 * Registers the IO monitor as an entry through AutoService, supplying its icon, title, report ID
 * and the IoModule name it controls. Unlike the GPU entry, it adds no enabled check of its own.
 */
package com.tencent.raftkit.io;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.monitor.PerfMonitorEntry;

@AutoService(RaftKitEntry.class)
public class IoEntry extends PerfMonitorEntry {

    @Override
    public int getIcon() {
        return R.drawable.raftkit_io_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_io_title);
    }

    @Override
    protected String moduleId() {
        return IoModule.NAME;
    }

    @Override
    protected String tag() {
        return "raftkit.ioEntry";
    }

    @Override
    public String getReportPluginID() {
        return "RFKT_IO_MONITOR";
    }

}
