/*
 * Registers the relative-position tool through AutoService. Its view id, R.id.relative_position,
 * is the one TransparentActivity maps to RelativePositionLayout, and its running time is reported
 * under this same plugin ID.
 */
package com.tencent.raftkit.visual.uitool;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;

@AutoService(RaftKitEntry.class)
public class RelativePositionEntry extends UIToolEntry
{
    @Override
    public String getReportPluginID()
    {
        return "RFKT_UIVIEW_DISTANCE";
    }

    @Override
    protected int getViewId()
    {
        return R.id.relative_position;
    }

    @Override
    public int getIcon()
    {
        return R.drawable.raftkit_visual_relative_position;
    }

    @Override
    public String getName(Context context)
    {
        return context.getString(R.string.raftkit_visual_relative_position);
    }
}
