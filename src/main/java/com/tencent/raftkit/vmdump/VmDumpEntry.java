/*
 * Registers the VM heap-dump tool as a RaftKit entry under the tool group, and opens
 * VmDumpFragment when it is clicked.
 */
package com.tencent.raftkit.vmdump;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;

/**
 * AutoService generates the service-loader registration that lets this entry be discovered as a
 * RaftKitEntry.
 */
@AutoService(RaftKitEntry.class)
public class VmDumpEntry extends RaftKitEntry {
    @Override
    public String getGroupName(Context context) {
        return context.getString(R.string.raftkit_common_group_name_tool);
    }

    @Override
    public int getIcon() {
        return R.drawable.raftkit_vmdump_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_vmdump_title);
    }

    @Override
    public void onClick(Context context) {
        VmDumpFragment.launch(context);
    }

    @Override
    public String getReportPluginID() {
        // The same id is passed to the file browser as param_from_plugin_id when dump results are
        // shown.
        return "RFKT_VM_DUMP";
    }
}
