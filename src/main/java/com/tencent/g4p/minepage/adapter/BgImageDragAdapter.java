/*
 * Drives an editable, reorderable strip of background images that ends in an add tile.
 * getItemCount and getItemViewType together append one add tile (type 1) while fewer than maxCount
 * images exist. Image cells (type 0) show pictures and forward image, delete and add taps to
 * OnItemActionListener. Drag events from DragItemTouchCallback arrive as onItemSelect, then
 * repeated onItemMove, then onItemClear. Each move swaps two list entries at once, but the
 * listener hears about the net move only after the item has rested for one second or a new drag
 * begins.
 */
package com.tencent.g4p.minepage.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BgImageDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragCallback {

    public interface OnItemActionListener {
        void onAddClick();
        void onDeleteClick(ImgUri imgUri);
        void onImageClick(int position);
        void onDragStart(int position);
        void onItemMoved(ImgUri imgUri, int oldPosition, int newPosition);
    }
    private Context context;
    private OnItemActionListener listener = null;
    private List<ImgUri> items;
    private int maxCount = 0;
    /**
     * Index the dragged image had when the drag began or when its last move was reported; the
     * runnable uses it as the start of the move.
     */
    private int dragFromPosition = 0;
    /**
     * The entry is found again by an equality lookup, so its index can be recomputed after any
     * number of swaps.
     */
    private ImgUri draggedUri = null;
    /**
     * True from when a report is scheduled until the runnable runs, which lets onItemSelect send
     * it early.
     */
    private boolean reportPending = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reports the net move of the picked-up image once: from its pick-up index, or the index last
     * reported, to its current index. Nothing is reported if it ends where it started.
     */
    private Runnable reportDragRunnable = new Runnable() {
        @Override
        public void run() {
            reportPending = false;
            if(draggedUri == null) {
                return;
            }
            // Example: an image picked up at 2 is dragged past 3 and 4, and the swaps leave it at
            // 5, so onItemMoved(uri, 2, 5) fires once rather than three times.
            int currentPos = items.indexOf(draggedUri);
            if(dragFromPosition != currentPos) {
                if(null != listener) {
                    TLog.e("rowan", "onDrag frompos = " + dragFromPosition + " toPos = " + currentPos);
                    listener.onItemMoved(draggedUri, dragFromPosition, currentPos);
                }
                // Setting the start to the new index means a later report covers only moves made
                // after this one.
                dragFromPosition = currentPos;
            }
        }
    };
    public BgImageDragAdapter(Context context, OnItemActionListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Reuses the last max count, which starts at 0; while it is 0, getItemCount returns 0 and
     * nothing is shown.
     */
    public void setItems(List<ImgUri> items) {
        setItems(items, maxCount);
    }

    public void setItems(List<ImgUri> items, int maxCount) {
        this.maxCount = maxCount;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 0;
        // Example: with maxCount 9 and 4 images, positions 0 to 3 are images and position 4 is the
        // add tile; with an empty list, getItemCount is 1 and position 0 is the add tile.
        if(items == null || items.size() == 0 || (items.size() < maxCount && position > (items.size() - 1))) {
            itemType = 1;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        if(viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.mine_setting_bg_additem, parent , false);
            viewHolder = new AddItemViewHolder(itemView);
        }
        if(viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.mine_setting_bg_imageitem, parent , false);
            viewHolder = new DragImageViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // Null only at the add tile's position, and the type checks below keep that case away from
        // any use of clickUri.
        final ImgUri clickUri = position < items.size() ? items.get(position) : null;
        if(viewType == 1) {
            AddItemViewHolder addHolder = (AddItemViewHolder) holder;
            addHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != listener) {
                        listener.onAddClick();
                    }
                }
            });
        }
        if(viewType == 0){
            final DragImageViewHolder imageHolder = (DragImageViewHolder)holder;
            imageHolder.itemView.setTag(clickUri);
            Glide.with(context).load(clickUri.image).into(imageHolder.imageView);
            imageHolder.bgView.setBackgroundResource(AppResources.Color2.transparent);
            imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != listener) {
                        // Uses the holder's live position rather than the bound one, because drags
                        // move cells without binding them again.
                        listener.onImageClick(imageHolder.getAdapterPosition());
                    }
                }
            });
            if (clickUri.isSelected) {
                imageHolder.bgView.setBackgroundResource(AppResources.DrawableRes2.mine_setting_bg_imageitem_selected);
            }
            imageHolder.bgView.setSelected(clickUri.isSelected);
            imageHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != listener) {
                        // Passes the entry itself rather than an index, so the right image is
                        // named even after the list has been reordered.
                        listener.onDeleteClick(clickUri);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(items == null) {
            return 1;
        }
        // Caps the count at maxCount: with maxCount 9 and 9 images, no add tile appears, and
        // entries past index 8 are not shown.
        if (items.size() >= maxCount) {
            return maxCount;
        } else {
            return items.size() + 1;
        }
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder dstHolder) {
        int from = srcHolder.getAdapterPosition();
        int to = dstHolder.getAdapterPosition();
        // A move that starts on or lands on the add tile changes nothing, so the tile stays last.
        if(from < items.size() && to < items.size()) {
            // The helper reports one neighbour crossing at a time, so swapping the pair keeps the
            // list in the on-screen order; notifyItemMoved animates the change without rebinding.
            Collections.swap(items, from, to);
            notifyItemMoved(from, to);
            // report the move once the item has rested for a second
            mainHandler.removeCallbacks(reportDragRunnable);
            reportPending = true;
            mainHandler.postDelayed(reportDragRunnable, 1000);
        }
        // Resets the scale after every step of the drag, not only when the item is dropped.
        onItemClear(srcHolder);
    }

    @Override
    public boolean canDrag(RecyclerView.ViewHolder holder) {
        // Only image cells can be dragged; the add tile gets no movement flags.
        return holder.getAdapterPosition() < items.size();
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder holder) {
        // A report still waiting here belongs to the previous drag; running it now, before
        // dragFromPosition is overwritten below, sends that move with its own start index.
        if(reportPending) {
            mainHandler.removeCallbacks(reportDragRunnable);
            reportDragRunnable.run();
        }
        dragFromPosition = holder.getAdapterPosition();
        if(dragFromPosition < items.size()) {
            draggedUri = items.get(dragFromPosition);
        }
        if(null != listener) {
            listener.onDragStart(dragFromPosition);
        }
        holder.itemView.setScaleX(1.0f);
        holder.itemView.setScaleY(1.0f);
        TLog.e("rowan", "onItemSelect pos = " + dragFromPosition);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder holder) {
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
    }

    class AddItemViewHolder extends RecyclerView.ViewHolder {

        ImageView addButton;

        public AddItemViewHolder(View itemView) {
            super(itemView);
            addButton = (ImageView) itemView.findViewById(AppResources.ViewIds.add_btn);
        }
    }

    class DragImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        View bgView;
        ImageView deleteButton;
        public DragImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(AppResources.ViewIds.image);
            bgView = itemView.findViewById(AppResources.ViewIds.bgimage);
            deleteButton = (ImageView) itemView.findViewById(AppResources.ViewIds.delete_btn);
        }
    }
}
