/*
 * Backs a fixed grid of five slots in which the selected window items fill the leading slots and
 * the remaining slots show an empty placeholder. setData copies a list into the adapter's own
 * list, onBindViewHolder renders it, and the ItemTouchHelper attached by setTouchHelper reorders
 * that list in place while the user drags. getData hands out the same list, so a caller reading it
 * after a drag sees the new order. Delete clicks go out through the IActionListener it shares with
 * the edit view.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowWindowEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of slots the grid always shows; getItemCount returns it whatever the list holds, so
     * items past the fifth are never displayed.
     */
    private static final int TOTAL_COUNT = 5;

    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_EMPTY = 2;
    private Context context;

    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setData replaces its contents instead of keeping the caller's list,
     * and drags reorder it in place.
     */
    private List<WindowItemBean> dataList = new ArrayList<>();
    private ShowWindowEditView.IActionListener actionListener;

    public ShowWindowEditAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    private class NormalItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private ImageView deleteButton;
        private ImageView itemSetImg;

        NormalItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_img);
            name = itemView.findViewById(R.id.item_name);
            deleteButton = itemView.findViewById(R.id.delete_btn);
            itemSetImg = itemView.findViewById(R.id.item_set_img);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A placeholder is used only for slots past the end of the list. With 3 items, positions 3
        // and 4 are empty; with 5 or more items, every slot is normal.
        if (dataList.size() < TOTAL_COUNT
                && dataList.size() <= position) {
            return TYPE_EMPTY;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = inflater.inflate(R.layout.asset_show_window_empty_item, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.asset_show_window_normal_item, parent, false);
            return new NormalItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // Empty slots have nothing to bind, so only data positions are filled in.
        if (getItemViewType(position) == TYPE_NORMAL) {
            final WindowItemBean bean = dataList.get(position);
            NormalItemViewHolder viewHolder = (NormalItemViewHolder) holder;
            int itemBg = AssetBaseUtil.getWindowItemQualityBg(bean.quality);
            viewHolder.itemView.setBackgroundResource(itemBg);
            GlideUtil.with(context).load(bean.imageUrl).into(viewHolder.image);
            viewHolder.name.setText(bean.itemName);
            // The extra marker image shows only when roleIcon is exactly 1; any other value hides
            // it.
            if (bean.roleIcon == 1) {
                viewHolder.itemSetImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemSetImg.setVisibility(View.GONE);
            }
            // Set visible on every bind because a drag hides it on this holder and clearView may
            // skip restoring it.
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onWindowItemDelete(bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return TOTAL_COUNT;
    }

    public List<WindowItemBean> getData() {
        return dataList;
    }

    public void setActionListener(ShowWindowEditView.IActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Clears before copying so no stale entries remain, then redraws all five slots, since any
     * slot may switch between normal and empty.
     */
    public void setData(List<WindowItemBean> data) {
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    void setTouchHelper(RecyclerView recyclerView) {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                //只允许有数据的Item可拖动
                boolean canDrag = canDrag(viewHolder);
                // Zero drag flags make placeholders immovable, while data items may move in all
                // four directions; the swipe flags are always zero.
                int dragFlags = 0;
                if (canDrag) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

                onItemMove(source, target);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                          int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                //拖动Item时隐藏删除按钮
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    onItemDrag(viewHolder);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                //释放Item时重新显示删除按钮
                if (!recyclerView.isComputingLayout()) {
                    onItemClear(viewHolder);
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private boolean canDrag(RecyclerView.ViewHolder viewHolder) {
        // A position inside the list means a data item; placeholders sit at positions at or beyond
        // the list size.
        return viewHolder.getAdapterPosition() < dataList.size();
    }

    private void onItemMove(RecyclerView.ViewHolder source,
                            RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A move from or onto a placeholder leaves the list unchanged, so data stays in the
        // leading slots.
        if (from >= dataList.size() || to >= dataList.size()) {
            return;
        }
        // Rotating the sublist puts the dragged item at its target and shifts the items between by
        // one. Example: [A,B,C,D] dragged from 0 to 2 rotates [A,B,C] by -1 to [B,C,A], giving
        // [B,C,A,D]; from 2 to 0 rotates [A,B,C] by 1 to [C,A,B].
        if (from < to) {
            Collections.rotate(dataList.subList(from, to + 1), -1);
        } else {
            Collections.rotate(dataList.subList(to, from + 1), 1);
        }
        // Reports the same move to the RecyclerView so its views match the reordered list without
        // a full rebind.
        notifyItemMoved(from, to);
    }

    private void onItemDrag(RecyclerView.ViewHolder viewHolder) {
        final NormalItemViewHolder holder = ((NormalItemViewHolder) viewHolder);
        holder.deleteButton.setVisibility(View.GONE);
    }

    private void onItemClear(RecyclerView.ViewHolder viewHolder) {
        final NormalItemViewHolder holder = ((NormalItemViewHolder) viewHolder);
        holder.deleteButton.setVisibility(View.VISIBLE);
    }
}
