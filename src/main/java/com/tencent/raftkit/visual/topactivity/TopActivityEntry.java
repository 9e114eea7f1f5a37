/*
 * Switch entry in the visual group that toggles a floating panel showing the name of the current
 * top activity. The checked state is not stored anywhere; it is read live from
 * FloatingWindowManager on each call, so it always matches whether TopActivityPanel is showing. A
 * click dismisses the panel when it is shown, and otherwise shows it and reports a key event under
 * this entry's plugin ID.
 */
package com.tencent.raftkit.visual.topactivity;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;
import com.tencent.raftkit.common.RaftKitSwitchEntry;
import com.tencent.raftkit.common.ui.FloatingWindowManager;
import com.tencent.raftkit.common.util.ReportUtils;

@AutoService(RaftKitEntry.class)
public class TopActivityEntry extends RaftKitSwitchEntry
{
    @Override
    public String getReportPluginID()
    {
        // TopActivityPanel reports its running time under this same ID, so both reports share one
        // plugin key.
        return "RFKT_CUR_ACTIVITY";
    }

    @Override
    public String getGroupName(Context context)
    {
        return context.getString(R.string.raftkit_common_group_name_visual);
    }

    @Override
    public int getIcon()
    {
        return R.drawable.raftkit_visual_top_activity_icon;
    }

    @Override
    public String getName(Context context)
    {
        return context.getString(R.string.raftkit_visual_top_activity);
    }

    @Override
    public boolean isChecked(Context context)
    {
        return FloatingWindowManager.getInstance().isShowing(TopActivityPanel.class);
    }

    @Override
    public void onClick(Context context)
    {
        // The branch depends on isChecked, so the key event is reported when the panel is shown
        // and never when it is dismissed.
        if (isChecked(context))
        {
            FloatingWindowManager.getInstance().dismiss(TopActivityPanel.class);
        }
        else
        {
            FloatingWindowManager.getInstance().show(TopActivityPanel.class);

            ReportUtils.reportPluginKeyEvent(this.getReportPluginID());
        }
    }
}
