/*
 * Registers the traffic monitor as a RaftKit tool entry with its icon, localized title, tag and
 * report plugin ID. moduleId returns the same "TrafficModule" string that TrafficModule and
 * TrafficPerfUiProvider use as their module name. The plugin ID is the one TrafficModule reports
 * its running time under.
 */
package com.tencent.raftkit.traffic;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.monitor.PerfMonitorEntry;

@AutoService(RaftKitEntry.class)
public class TrafficEntry extends PerfMonitorEntry {

    @Override
    public int getIcon() {
        return R.drawable.raftkit_traffic_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_traffic_title);
    }

    @Override
    protected String moduleId() {
        return "TrafficModule";
    }

    @Override
    protected String tag() {
        return "raftkit.trafficEntry";
    }

    @Override
    public String getReportPluginID() {
        return "RFKT_NET_MONITOR";
    }
}
