/*
 * Turns grouped window items into one flat list for a grid. Only qualities 5, 6 and 7 are kept,
 * and they are regrouped by quality in the order red, pink, purple. Each non-empty quality gets a
 * synthetic WindowGroupBean header row followed by its items, and a row's view type depends on
 * whether it holds a group or an item. calculateHeight repeats the same counting on its own input
 * without touching adapter state, so a caller can size the grid before or without calling setData.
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

public class GameDepotQualityAssetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    public static final int QUALITY_PURPLE = 5;
    public static final int QUALITY_PINK   = 6;
    public static final int QUALITY_RED    = 7;

    /**
     * Holds WindowGroupBean headers and WindowItemBean items mixed together, and the runtime type
     * of each entry decides its view type and its cast in onBindViewHolder.
     */
    private final List<Object> dataList = new ArrayList<>();
    private final Context context;
    private IImageLoader imageLoader;

    public GameDepotQualityAssetAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input returns 0 before any resource is read.
     */
    public int calculateHeight(List<WindowGroupBean> dataList, int spanCount) {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        int redCount = 0;
        int pinkCount = 0;
        int purpleCount = 0;
        for (WindowGroupBean groupBean : dataList) {
            if (groupBean.itemList == null) {
                continue;
            }
            for (WindowItemBean itemBean : groupBean.itemList) {
                if (itemBean == null) {
                    continue;
                }
                // Items of any other quality are not counted, matching what setData drops.
                switch (itemBean.quality) {
                    case QUALITY_RED:
                        ++redCount;
                        break;
                    case QUALITY_PINK:
                        ++pinkCount;
                        break;
                    case QUALITY_PURPLE:
                        ++purpleCount;
                        break;
                }
            }
        }
        int headerCount = 0;
        int rows = 0;
        if (redCount > 0) {
            ++headerCount;
            // The compound assignment narrows the rounded-up value back to int, so 5 red items
            // with spanCount 4 add 2 rows.
            rows += Math.ceil(redCount * 1.0 / spanCount);
        }
        if (pinkCount > 0) {
            ++headerCount;
            rows += Math.ceil(pinkCount * 1.0 / spanCount);
        }
        if (purpleCount > 0) {
            ++headerCount;
            rows += Math.ceil(purpleCount * 1.0 / spanCount);
        }
        Resources resources = context.getResources();
        int itemSize = resources.getDimensionPixelOffset(R.dimen.depot_asset_share_item_size);
        int headerSize = resources.getDimensionPixelOffset(R.dimen.depot_asset_share_header_height);
        int itemMargin = resources.getDimensionPixelOffset(R.dimen.depot_asset_share_item_margin);
        // Each row costs the item size plus the margin, and each header adds its height less one
        // margin; 5 red and 2 purple items with spanCount 4 give 3 rows and 2 headers, so the
        // result is 3*(itemSize+itemMargin)+2*(headerSize-itemMargin).
        return rows * (itemSize + itemMargin) + headerCount * (headerSize - itemMargin);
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
        // Out-of-range positions report false rather than throwing.
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position) instanceof WindowGroupBean;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on setData placing only groups at header positions and only items
        // everywhere else.
        if (getItemViewType(position) == TYPE_HEAD) {
            WindowGroupBean model = (WindowGroupBean) dataList.get(position);
            ((HeaderViewHolder)holder).title.setText(model.tabName);
        } else {
            // The current imageLoader is passed on every bind, so a loader set later applies only
            // to rows bound after that.
            WindowItemBean model = (WindowItemBean) dataList.get(position);
            ((ItemViewHolder)holder).contentView.updateView(model, imageLoader);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.game_depot_asset_list_header_layout, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = inflater.inflate(R.layout.game_depot_asset_list_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    public void setData(List<WindowGroupBean> data) {
        // Because the list is cleared first, null or empty input leaves it empty and still
        // notifies.
        dataList.clear();
        if (data == null || data.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        List<WindowItemBean> redList = new ArrayList<>();
        List<WindowItemBean> pinkList = new ArrayList<>();
        List<WindowItemBean> purpleList = new ArrayList<>();
        for (WindowGroupBean dataBean : data) {
            List<WindowItemBean> itemList = dataBean.itemList;
            if (itemList != null) {
                // Items keep their input order inside each quality bucket, taken across the groups
                // in the order they arrive.
                for (WindowItemBean item : itemList) {
                    if (item == null) {
                        continue;
                    }
                    // Items with any quality other than 5, 6 or 7 are dropped.
                    switch (item.quality) {
                        case QUALITY_PURPLE:
                            purpleList.add(item);
                            break;
                        case QUALITY_PINK:
                            pinkList.add(item);
                            break;
                        case QUALITY_RED:
                            redList.add(item);
                            break;
                    }
                }
            }
        }
        // The order is fixed as red, pink, purple. Each header's title is the Chinese word for its
        // colour, and its itemList is the same bucket whose items follow it.
        if (!redList.isEmpty()) {
            WindowGroupBean windowGroupBean = new WindowGroupBean();
            windowGroupBean.tabName = "红色";
            windowGroupBean.itemList = redList;
            dataList.add(windowGroupBean);
            dataList.addAll(redList);
        }
        if (!pinkList.isEmpty()) {
            WindowGroupBean windowGroupBean = new WindowGroupBean();
            windowGroupBean.tabName = "粉色";
            windowGroupBean.itemList = pinkList;
            dataList.add(windowGroupBean);
            dataList.addAll(pinkList);
        }
        if (!purpleList.isEmpty()) {
            WindowGroupBean windowGroupBean = new WindowGroupBean();
            windowGroupBean.tabName = "紫色";
            windowGroupBean.itemList = purpleList;
            dataList.add(windowGroupBean);
            dataList.addAll(purpleList);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh rows that are already bound.
     */
    public void setImageLoader(IImageLoader loader) {
        imageLoader = loader;
    }

    /**
     * Item rows hand their drawing to the GameDepotAssetItemView found by the id content.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public GameDepotAssetItemView contentView;
        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
