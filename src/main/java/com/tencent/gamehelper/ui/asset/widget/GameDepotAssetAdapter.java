/*
 * Feeds a grid RecyclerView with a flat list in which each group appears as a header followed by
 * its items. setData builds that mixed list from groups, and the view type, holder creation and
 * binding all depend on whether a position holds a WindowGroupBean. isHeader is public so that a
 * span-size lookup can make headers fill a whole row. calculateHeight predicts the pixel height of
 * the same content without laying it out. The image loader from setImageLoader is passed to each
 * item view when it is bound, and that loader may be null.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.utils.interfaces.IImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GameDepotAssetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Holds WindowGroupBean headers and WindowItemBean items in display order; any entry that is
     * not a group is treated as an item.
     */
    private final List<Object> dataList = new ArrayList<>();
    private final Context context;
    private IImageLoader imageLoader;

    public GameDepotAssetAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Estimates the list height in pixels: each group adds one header plus ceil(items / spanCount)
     * rows. Null or empty input gives 0.
     */
    public int calculateHeight(List<WindowGroupBean> list, int spanCount) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        int groupCount = list.size();
        int itemViewCount = 0;
        for (WindowGroupBean groupBean : list) {
            // Example with spanCount 5: groups of 7 and 3 items give ceil(1.4) + ceil(0.6) = 2 + 1
            // = 3 rows. The compound += narrows Math.ceil's double back to int.
            itemViewCount += Math.ceil(groupBean.itemList.size() / (double) spanCount);
        }
        Resources resources = context.getResources();
        int itemDimension = resources.getDimensionPixelOffset(R.dimen.depot_asset_share_item_size);
        int headHeight = resources.getDimensionPixelOffset(R.dimen.depot_asset_share_header_height);
        int horizontalSpacing = resources.getDimensionPixelOffset(R.dimen.depot_asset_share_item_margin);
        // Each row counts one item size plus one margin, and each header counts its height minus
        // one margin. For the example above this is (item + margin) * 3 + (header - margin) * 2.
        return (itemDimension + horizontalSpacing) * itemViewCount + (headHeight - horizontalSpacing) * groupCount;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEAD;
        } else {
            return TYPE_ITEM;
        }
    }

    public boolean isHeader(int position) {
        // Out-of-range positions count as items, so a caller such as the span lookup gets false
        // instead of an exception.
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position) instanceof WindowGroupBean;
        }

        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEAD) {
            // The casts depend on setData's ordering, in which only WindowGroupBean entries are
            // headers.
            WindowGroupBean groupBean = (WindowGroupBean) dataList.get(position);
            ((HeaderViewHolder) holder).title.setText(groupBean.tabName);
        } else {
            WindowItemBean windowItemBean = (WindowItemBean) dataList.get(position);
            ((ItemViewHolder) holder).contentView.updateView(windowItemBean, imageLoader);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEAD) {
            View titleView = inflater.inflate(R.layout.game_depot_asset_list_header_layout, parent, false);
            return new HeaderViewHolder(titleView);
        } else {
            View itemView = inflater.inflate(R.layout.game_depot_asset_list_item_layout, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    /**
     * Flattens groups into header-then-items order: groups A (items a1, a2) and B (item b1) become
     * A, a1, a2, B, b1. A null or empty list clears the adapter.
     */
    public void setData(List<WindowGroupBean> list) {
        dataList.clear();
        if (list != null && !list.isEmpty()) {
            for (WindowGroupBean groupBean : list) {
                dataList.add(groupBean);
                // itemList is passed to addAll directly, so it must be non-null for every group.
                dataList.addAll(groupBean.itemList);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Used by later binds only; rows already on screen keep their images until they are bound
     * again.
     */
    public void setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Wraps the GameDepotAssetItemView with id content inside the inflated item layout.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public GameDepotAssetItemView contentView;

        ItemViewHolder(View v) {
            super(v);
            contentView = v.findViewById(R.id.content);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        HeaderViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
        }
    }
}
