/*
 * Adds a switch-style item to the simulate group of the tool panel, registered through AutoService
 * as a RaftKitEntry. The switch reads as on only while the shared setting keyed by CpuSimModule's
 * simple name holds a non-empty process name. CpuSimFragment writes that setting, and tapping the
 * item opens that fragment.
 */
package com.tencent.raftkit.cpusimulate;

import android.content.Context;
import android.text.TextUtils;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.core.multiprocess.SharedSettings;
import com.tencent.raftkit.common.ui.RaftKitFragmentContainer;

@AutoService(RaftKitEntry.class)
public class CpuSimEntry extends RaftKitSwitchEntry {
    @Override
    public String getGroupName(Context context) {
        return context.getString(R.string.raftkit_common_group_name_simulate);
    }

    @Override
    public int getIcon() {
        return R.drawable.raftkit_cpusimulate_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_cpusimulate_title);
    }

    @Override
    public boolean isChecked(Context context) {
        // A missing key yields null and counts as off, the same as the empty string the fragment
        // stores when the switch is turned off.
        return !TextUtils.isEmpty(SharedSettings.getInstance().getString(CpuSimModule.class.getSimpleName(), null));
    }

    @Override
    public void onClick(Context context) {
        RaftKitFragmentContainer.launch(context, CpuSimFragment.class, null);
    }

    @Override
    public String getReportPluginID() {
        return "RFKT_CPU_SIM";
    }
}
