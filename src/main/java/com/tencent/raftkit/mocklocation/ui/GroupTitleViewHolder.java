/*
 * Shows a group heading row in the location list, using the item's extraInfo as the heading text;
 * unlike the other row holders it keeps no adapter and adds no click handling.
 */
package com.tencent.raftkit.mocklocation.ui;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;
import com.tencent.raftkit.mocklocation.model.POIInfo;

/**
 * POI条目显示UI
 */

public class GroupTitleViewHolder extends ItemViewHolder<POIInfo> {
    private TextView extraInfoView;

    /**
     * Creates an ItemViewHolder instance.
     */
    public GroupTitleViewHolder(POIAdapter adapter, View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        extraInfoView = getView(R.id.name);
    }

    @Override
    public void bindItem(POIInfo poiInfo) {
        // Heading items are built with a null name and coordinate, so only extraInfo carries text.
        extraInfoView.setText(poiInfo.extraInfo);
    }
}
