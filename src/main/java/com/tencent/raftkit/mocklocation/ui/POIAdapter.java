/*
 * Maps each location list item to one of three row layouts and holders by its type, and tracks
 * which item is selected. getItemViewType returns 1 for headings, 2 for the add-new row and 0 for
 * the three real-place types. createItemView and createViewHolder branch on the same numbers, so
 * all three methods must change together.
 */
package com.tencent.raftkit.mocklocation.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.widget.adapter.ItemAdapter2;
import com.tencent.raftkit.common.ui.widget.adapter.ItemViewHolder;
import com.tencent.raftkit.mocklocation.model.POIInfo;

/**
 * POI数据适配器
 */

public class POIAdapter extends ItemAdapter2<ItemViewHolder<POIInfo>, POIInfo> {

    /**
     * The item whose isSelected flag this adapter last set; compared by reference in selectPoi.
     */
    private POIInfo selectedPoi;

    public POIAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return inflater.inflate(R.layout.raftkit_item_poi_info, parent, false);
        } else if (viewType == 1) {
            return inflater.inflate(R.layout.raftkit_item_poi_group_title_info, parent, false);
        } else {
            return inflater.inflate(R.layout.raftkit_item_add_new_poi, parent, false);
        }
    }

    @Override
    protected ItemViewHolder<POIInfo> createViewHolder(View itemView, int viewType) {
        if (viewType == 0) {
            return new POIViewHolder(this, itemView);
        } else if (viewType == 1) {
            return new GroupTitleViewHolder(this, itemView);
        } else {
            return new AddNewPoiViewHolder(this, itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int poiType = data.get(position).poiType;
        if (poiType == POIInfo.TYPE_GROUP_TITLE) {
            return 1;
        } else if (poiType == POIInfo.TYPE_ADD_NEW_POI) {
            return 2;
        }
        return 0;
    }

    /**
     * Clears the flag on the previous item, sets it on the new one, then redraws every row.
     * Passing the same object again returns without a redraw. An equal but distinct object, such
     * as one from a rebuilt list, counts as a new selection. The argument must not be null, since
     * its flag is written directly.
     */
    public void selectPoi(POIInfo poiInfo) {
        if (selectedPoi == null) {
            selectedPoi = poiInfo;
            selectedPoi.isSelected = true;
        } else {
            if (selectedPoi == poiInfo) {
                return;
            }
            selectedPoi.isSelected = false;
            selectedPoi = poiInfo;
            selectedPoi.isSelected = true;
        }
        notifyDataSetChanged();
    }
}
