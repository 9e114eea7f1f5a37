/*
 * Feeds a grid of up to five show-window items plus a trailing add slot. getItemCount and
 * getItemViewType together decide the layout. Positions inside the data list bind as normal items
 * with a quality background, a loaded image and a name. The position just past them becomes the
 * add slot while there are fewer than five items. Every slot, the add slot included, forwards its
 * adapter position to the registered OnItemClickListener.
 */
package com.tencent.gamehelper.ui.asset.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.ui.asset.GameAssetUtil;
import com.tencent.gamehelper.ui.asset.listener.OnItemClickListener;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AssetShowWindowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NORMAL = 1;

    private static final int TYPE_ADD = 2;

    /**
     * Cap on displayed slots; with five or more items only the first five show and there is no add
     * slot.
     */
    private static final int MAX_COUNT = 5;

    private OnItemClickListener mItemClickListener;

    private List<WindowItemBean> mDataList = new ArrayList<>();

    private Context mContext;

    private LayoutInflater inflater;

    public AssetShowWindowAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list empties the adapter, leaving just the add slot.
     */
    public void setData(List<WindowItemBean> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see later setData changes.
     */
    public List<WindowItemBean> getData() {
        return mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 items, positions 0 to 2 are normal and position 3 is the add slot.
        if (position < mDataList.size()) {
            return TYPE_NORMAL;
        }
        return TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_ADD) {
            View view = inflater.inflate(ResourceIds.layout.asset_show_window_add_item, parent, false);
            viewHolder = new AddItemViewHolder(view);
            return viewHolder;
        } else {
            View normalView = inflater.inflate(ResourceIds.layout.asset_show_window_normal_item, parent, false);
            viewHolder = new NormalItemViewHolder(normalView);
            return  viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            final WindowItemBean itemBean = mDataList.get(position);
            NormalItemViewHolder normalItemViewHolder = (NormalItemViewHolder) holder;
            normalItemViewHolder.itemView.setBackgroundResource(GameAssetUtil.getDisplayWindowQualityBg(itemBean.quality));
            ImageLoader.with(mContext).load(itemBean.imageUrl).into(normalItemViewHolder.itemImg);
            normalItemViewHolder.itemName.setText(itemBean.itemName);
        }

        // Set for both view types; for the add slot, the reported position equals the data size.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is registered are ignored.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // one extra "add" slot while below the maximum
        if (mDataList.size() < MAX_COUNT) {
            return mDataList.size() + 1;
        }

        // Example: 3 items give 4 slots, the add slot included, while 5 or 8 items both give 5
        // normal slots and no add slot.
        return MAX_COUNT;
    }

    private class NormalItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemImg;

        private TextView itemName;

        public NormalItemViewHolder(View itemView) {
            super(itemView);
            itemImg = itemView.findViewById(ResourceIds.id.item_img);
            itemName = itemView.findViewById(ResourceIds.id.item_name);
        }
    }

    /**
     * Needs no child lookups; the add layout is shown as inflated.
     */
    private class AddItemViewHolder extends RecyclerView.ViewHolder {

        public AddItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
