/*
 * Shows a real-place row with its name and coordinate, drawn in blue when the item's isSelected
 * flag is set and black otherwise. Taps and long presses go to the listeners held by the owning
 * adapter.
 */
package com.tencent.raftkit.mocklocation.ui;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;
import com.tencent.raftkit.mocklocation.model.POIInfo;

/**
 * POI条目显示UI
 */

public class POIViewHolder extends ItemViewHolder<POIInfo> {

    private TextView nameView;
    private TextView latLongView;
    private final POIAdapter adapter;

    /**
     * Creates an ItemViewHolder instance.
     */
    public POIViewHolder(POIAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    @Override
    protected void initViews() {
        nameView = getView(R.id.name);
        latLongView = getView(R.id.latlong);
    }

    @Override
    public void bindItem(POIInfo poiInfo) {
        nameView.setText(poiInfo.name);
        // Needs a non-null latLng, which the real-place types routed here carry; a place at 39.9,
        // 116.4 shows "(39.9,116.4)".
        String ll = "(" + poiInfo.latLng.latitude + "," + poiInfo.latLng.longitude + ")";
        latLongView.setText(ll);

        int textColor;
        // Both texts are recoloured on every bind because rows are reused; POIAdapter.selectPoi
        // keeps the flag current.
        if (poiInfo.isSelected) {
            textColor = ContextCompat.getColor(itemView.getContext(), R.color.raftkit_common_blue);
        } else {
            textColor = ContextCompat.getColor(itemView.getContext(), R.color.raftkit_common_black);
        }
        nameView.setTextColor(textColor);
        latLongView.setTextColor(textColor);
    }

    @Override
    protected void onItemClick(View v, POIInfo poiInfo) {
        super.onItemClick(v, poiInfo);
        if (adapter.getClickListener() != null) {
            adapter.getClickListener().onItemClick(v, poiInfo);
        }
    }

    @Override
    protected boolean onItemLongClick(View v, POIInfo poiInfo) {
        // The listener's result tells the view whether the long press was consumed; the select
        // screen returns true only for favourites.
        if (adapter.getLongClickListener() != null) {
            return adapter.getLongClickListener().onItemLongClick(v, poiInfo);
        } else {
            return super.onItemLongClick(v, poiInfo);
        }
    }
}
