/*
 * Shows the list row that opens the custom-location screen, and forwards taps to the click
 * listener held by the owning adapter, so the screen that set that listener decides what a tap
 * does.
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

public class AddNewPoiViewHolder extends ItemViewHolder<POIInfo> {
    private TextView nameView;
    private final POIAdapter adapter;

    /**
     * Creates an ItemViewHolder instance.
     */
    public AddNewPoiViewHolder(POIAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    protected void initViews() {
        nameView = getView(R.id.name);
    }

    @Override
    public void bindItem(POIInfo poiInfo) {
        // The label is a fixed resource, so the item's name and extraInfo are never shown in this
        // row.
        nameView.setText(R.string.raftkit_mocklocation_click_to_add_new_poi);
    }

    @Override
    protected void onItemClick(View v, POIInfo poiInfo) {
        super.onItemClick(v, poiInfo);
        // The listener is read at click time, so one set on the adapter after this holder was made
        // still takes effect; with none set, only the base handling runs.
        if (adapter.getClickListener() != null) {
            adapter.getClickListener().onItemClick(v, poiInfo);
        }
    }
}
