/*
 * A tools-group menu entry that shows or hides the clock floating window. @AutoService registers
 * it as a RaftKitEntry service. It keeps no state of its own: isChecked asks FloatingWindowManager
 * whether ClockFloatView is showing, and onClick flips that. Only the show path reports a key
 * event.
 */
package com.tencent.raftkit.clock;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.ui.FloatingWindowManager;
import com.tencent.raftkit.common.util.ReportUtils;

@AutoService(RaftKitEntry.class)
public class ClockEntry extends RaftKitSwitchEntry {
    @Override
    public String getReportPluginID() {
        return "RFKT_CLOCK";
    }

    @Override
    public String getGroupName(Context context) {
        return context.getString(R.string.raftkit_common_group_name_tool);
    }

    @Override
    public int getIcon() {
        return R.drawable.raftkit_clock_icon;
    }

    @Override
    public String getName(Context context) {
        return context.getString(R.string.raftkit_clock_title);
    }

    @Override
    public boolean isChecked(Context context) {
        // The checked state is read live from the window manager, so it stays correct even if the
        // window is closed elsewhere.
        return FloatingWindowManager.getInstance().isShowing(ClockFloatView.class);
    }

    @Override
    public void onClick(Context context) {
        if (isChecked(context)) {
            FloatingWindowManager.getInstance().dismiss(ClockFloatView.class);
        } else {
            FloatingWindowManager.getInstance().show(ClockFloatView.class);
            // The report is sent only when the clock is opened, not when it is dismissed.
            ReportUtils.reportPluginKeyEvent(getReportPluginID());
        }
    }
}
