/*
 * Shows a grid of background images from a list of ImgUri entries. Glide loads each picture, and
 * selected entries get a highlight drawable. setItems replaces the whole list and refreshes every
 * row, onCreateViewHolder inflates the single image cell type, and onBindViewHolder fills that
 * cell and forwards image taps to the BgImageClickListener. The delete button in each cell is
 * hidden on every bind, so this adapter shows and picks images but offers no way to edit the list.
 */
package com.tencent.g4p.minepage.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

public class BgImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the index the tapped image had when its cell was last bound.
     */
    public interface BgImageClickListener {
        void onImageClick(int position);
    }

    private Context context;
    private BgImageClickListener listener = null;
    private List<ImgUri> items;
    private int maxCount = 0;

    public BgImageAdapter(Context context, BgImageClickListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Keeps the max count from the previous call and only swaps in the new list.
     */
    public void setItems(List<ImgUri> items) {
        setItems(items, maxCount);
    }

    public void setItems(List<ImgUri> items, int maxCount) {
        this.maxCount = maxCount;
        // Copies into the adapter's own list with clear then addAll, so later changes to the
        // caller's list are not shown until setItems is called again; addAll throws on a null
        // list.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        if(viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.mine_setting_bg_imageitem, parent , false);
            viewHolder = new BgImageViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // A position past the end of the list yields null, and the cell is then left as it was.
        ImgUri clickUri = position < items.size() ? items.get(position) : null;
        if(clickUri != null && viewType == 0){
            final BgImageViewHolder imageHolder = (BgImageViewHolder)holder;
            imageHolder.itemView.setTag(clickUri);
            Glide.with(context).load(clickUri.image).into(imageHolder.imageView);
            // The background is reset to transparent first because a recycled cell may still carry
            // the selected drawable from an earlier item.
            imageHolder.bgView.setBackgroundResource(AppResources.Color2.transparent);
            imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != listener) {
                        listener.onImageClick(position);
                    }
                }
            });
            if (clickUri.isSelected) {
                imageHolder.bgView.setBackgroundResource(AppResources.DrawableRes2.mine_setting_bg_imageitem_selected);
            }
            // The selected state is set on every bind, both true and false, so any state-dependent
            // drawable follows the current item.
            imageHolder.bgView.setSelected(clickUri.isSelected);
            imageHolder.deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class BgImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        View bgView;
        ImageView deleteButton;
        public BgImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(AppResources.ViewIds.image);
            bgView = itemView.findViewById(AppResources.ViewIds.bgimage);
            deleteButton = (ImageView) itemView.findViewById(AppResources.ViewIds.delete_btn);
        }
    }
}
