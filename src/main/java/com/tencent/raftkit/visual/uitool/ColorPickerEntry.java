/*
 * Registers the color picker as a UI tool entry through AutoService. UIToolEntry handles the
 * click. getViewId returns R.id.color_picker, which TransparentActivity maps to ColorPickerLayout
 * and reports under this same plugin ID.
 */
package com.tencent.raftkit.visual.uitool;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;

@AutoService(RaftKitEntry.class)
public class ColorPickerEntry extends UIToolEntry
{
    @Override
    public String getReportPluginID()
    {
        return "RFKT_COLOR_PICKER";
    }

    @Override
    protected int getViewId()
    {
        return R.id.color_picker;
    }

    @Override
    public int getIcon()
    {
        return R.drawable.raftkit_visual_color_picker;
    }

    @Override
    public String getName(Context context)
    {
        return context.getString(R.string.raftkit_visual_color_picker);
    }
}
