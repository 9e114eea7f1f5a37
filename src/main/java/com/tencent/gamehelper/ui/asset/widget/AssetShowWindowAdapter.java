/*
 * Feeds a grid of up to five showcase slots, which are filled item cells followed by one "add"
 * cell while fewer than five items exist. Item cells show a quality background, image, name,
 * optional level and an icon flag. Any cell, including the add cell, reports its position to the
 * OnItemClickListener. setData replaces the list and redraws everything.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AssetShowWindowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: filled item cell and trailing add cell.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_ADD = 2;

    /**
     * Upper limit on cells shown, add cell included.
     */
    private static final int MAX_COUNT = 5;

    private List<WindowItemBean> dataList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;

    public AssetShowWindowAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it reach the adapter
     * without any change notification.
     */
    public List<WindowItemBean> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // Under five items, one add cell is appended: 3 items give 4 cells. At five or more items
        // the count is capped at 5 with no add cell, so 7 items show only the first five.
        return dataList.size() < MAX_COUNT ? dataList.size() + 1 : MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the data belong to the add cell, which getItemCount allows only at index
        // dataList.size().
        return position < dataList.size() ? TYPE_NORMAL : TYPE_ADD;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add cell needs no data binding. It only receives the click listener below.
        if (getItemViewType(position) == TYPE_NORMAL) {
            WindowItemBean bean = dataList.get(position);
            NormalItemViewHolder viewHolder = (NormalItemViewHolder) holder;
            // Cell background depends on the item's quality value.
            int qualityBg = AssetBaseUtil.getWindowItemQualityBg(bean.quality);
            viewHolder.itemView.setBackgroundResource(qualityBg);
            GlideUtil.with(context).load(bean.imageUrl).into(viewHolder.itemImg);
            viewHolder.itemName.setText(bean.itemName);
            if (bean.level > 0) {
                viewHolder.itemLevel.setVisibility(View.VISIBLE);
                String levelDesc = context.getResources().getString(R.string.asset_depot_item_level_desc);
                // Level is inserted into the localized format string. Levels of 0 or below hide
                // the label.
                viewHolder.itemLevel.setText(String.format(levelDesc, bean.level));
            } else {
                viewHolder.itemLevel.setVisibility(View.GONE);
            }
            // The extra icon is shown only when roleIcon equals 1.
            if (bean.roleIcon == 1) {
                viewHolder.itemSetImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemSetImg.setVisibility(View.GONE);
            }
        }
        // The click handler uses the position captured at bind time, and the listener is read when
        // the click happens, so setting it after binding still works.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            View view = inflater.inflate(R.layout.asset_show_window_add_item, parent, false);
            return new AddItemViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.asset_show_window_normal_item, parent, false);
            return new NormalItemViewHolder(view);
        }
    }

    /**
     * Copies the given items into the adapter's own list. A null or empty argument clears it,
     * which leaves only the add cell.
     */
    public void setData(List<WindowItemBean> beans) {
        dataList.clear();
        if (beans != null && !beans.isEmpty()) {
            dataList.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches the views of a filled cell so binding does not repeat findViewById.
     */
    private class NormalItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImg; // 图片
        private TextView itemName; // 名称
        private TextView itemLevel; // 等级
        private ImageView itemSetImg;

        NormalItemViewHolder(View view) {
            super(view);
            this.itemImg = view.findViewById(R.id.item_img);
            this.itemName = view.findViewById(R.id.item_name);
            this.itemLevel = view.findViewById(R.id.item_level);
            this.itemSetImg = view.findViewById(R.id.item_set_img);
        }
    }

    /**
     * The add cell has no views to cache.
     */
    private class AddItemViewHolder extends RecyclerView.ViewHolder {
        AddItemViewHolder(View view) {
            super(view);
        }
    }
}
