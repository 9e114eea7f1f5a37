/*
 * RecyclerView adapter over BaseItem rows, where each row's layout resource doubles as its view
 * type, so holders are inflated straight from it. Row clicks go to an optional listener together
 * with the item at the clicked position.
 */
package com.tencent.raftkit.installer.pandora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter2<T extends BaseItem<?>> extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<T> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        BaseItem<?> item = items.get(position);
        item.bindViewHolder(position, holder);
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int layoutRes) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);

        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        // One listener is made per holder at inflate time. The position is read when the click
        // happens, so a recycled holder reports its current row.
        itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                int position = itemViewHolder.getAdapterPosition();
                // NO_POSITION means the holder no longer maps to a row, for example after a
                // removal, so the click is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                clickListener.onItemClick(position, items.get(position));
            }
        });
        return itemViewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutRes();
    }

    @VisibleForTesting
    OnItemClickListener2<T> clickListener;

    /**
     * Returns the live backing list; a caller that changes it must call the notify methods itself.
     */
    public List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener2<T> clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener2<T extends BaseItem<?>> {
        void onItemClick(int position, T view);
    }
}
