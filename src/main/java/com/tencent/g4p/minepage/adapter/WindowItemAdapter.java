/*
 * Shows a list of WindowItemBean cells. Each cell has a quality-based background, an icon loaded
 * by Glide, an optional level label and an optional set marker. setData copies a new list in and
 * rebinds every cell, and a tap reports the cell's position to the listener given at construction.
 */
package com.tencent.g4p.minepage.adapter;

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

import java.util.ArrayList;

/**
 * 橱窗物品列表适配器
 */
public class WindowItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;

    /**
     * Null until the first setData, which getItemCount treats as empty.
     */
    private ArrayList<WindowItemBean> items;

    private OnItemClickListener2 listener;

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public WindowItemAdapter(Context context, OnItemClickListener2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the live list, or null before setData.
     */
    public ArrayList<WindowItemBean> getData() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses one layout and holder.
        return 1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_window_item, parent, false);
        final WindowViewHolder wholder = new WindowViewHolder(view);
        return wholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WindowViewHolder wholder = (WindowViewHolder) holder;

        WindowItemBean itemBean = items.get(position);

        wholder.itemView.setBackgroundResource(AssetBaseUtil.getWindowItemQualityBg(itemBean.quality));

        GlideUtil.with(context).load(itemBean.imageUrl).into(wholder.icon);

        // Reports the position this holder was bound with; a null listener makes taps do nothing.
        wholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });

        // Levels above zero are shown through a format string resource; zero or below hides the
        // label.
        if(itemBean.level>0){
            wholder.level.setVisibility(View.VISIBLE);
            String levelStr = context.getResources().getString(R.string.asset_depot_item_level_desc);
            wholder.level.setText(String.format(levelStr,itemBean.level));
        }else{
            wholder.level.setVisibility(View.GONE);
        }

        // The marker shows only when roleIcon is exactly 1.
        if(itemBean.roleIcon==1){
            wholder.iconSet.setVisibility(View.VISIBLE);
        }else{
            wholder.iconSet.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }

    class WindowViewHolder extends RecyclerView.ViewHolder{
        View background;
        ImageView icon;
        TextView level;
        ImageView iconSet;

        public WindowViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.bg);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            level = (TextView) itemView.findViewById(R.id.level);
            iconSet = (ImageView) itemView.findViewById(R.id.icon_set);
        }
    }

    /**
     * Creates the list on the first call and reuses it afterwards; the argument's contents are
     * copied, so later changes to it are not seen until setData runs again.
     */
    public void setData(ArrayList<WindowItemBean> list) {
        if(items == null){
            items = new ArrayList<>();
        }else{
            items.clear();
        }
        items.addAll(list);
        notifyDataSetChanged();
    }
}
