/*
 * Registers the view tree tool through AutoService. Its view id, R.id.view_tree, is the one
 * TransparentActivity maps to HierarchyLayout; TransparentActivity's onDestroy has no report ID
 * for this tool.
 */
package com.tencent.raftkit.visual.uitool;

import android.content.Context;

import com.google.auto.service.AutoService;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.RaftKitEntry;

/**
 * @brief UI View树
 */
@AutoService(RaftKitEntry.class)
public class ViewTreeEntry extends UIToolEntry
{
    @Override
    public String getReportPluginID() {
        return "RFKT_VIEW_TREE";
    }

    @Override
    protected int getViewId()
    {
        return R.id.view_tree;
    }

    @Override
    public int getIcon()
    {
        return R.drawable.raftkit_visual_view_tree;
    }

    @Override
    public String getName(Context context)
    {
        return context.getString(R.string.raftkit_visual_view_tree);
    }

}
