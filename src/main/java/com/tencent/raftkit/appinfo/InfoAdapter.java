/*
 * Feeds a list of InfoItem2 rows to a RecyclerView, picking a title or key/value layout from each
 * item's type field. Each item goes to the matching holder's bind. setData swaps the whole list
 * and redraws every row, and a null list shows no rows.
 */
package com.tencent.raftkit.appinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.tencentlib.R;

import java.util.ArrayList;

class InfoAdapter extends RecyclerView.Adapter<InfoViewHolder<?>> {

    ArrayList<InfoItem2> items;

    <T extends InfoItem2> T getItem(int position) {
        // The cast is unchecked; the holder created for the item's view type is what makes the
        // subtype match at bind time.
        return items != null ? (T) items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull InfoViewHolder<?> holder, int position) {
        holder.bind(this.getItem(position));
    }

    @NonNull
    @Override
    public InfoViewHolder<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == InfoItem2.TYPE_KEY_VALUE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raftkit_appinfo_list_content, parent, false);
            return new InfoViewHolder.KeyValueViewHolder(view);
        } else if (viewType == InfoItem2.TYPE_TITLE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raftkit_appinfo_list_title, parent, false);
            return new InfoViewHolder.TitleViewHolder(view);
        }
        // Any other view type throws, including TYPE_NONE, which getItemViewType returns for a
        // null item.
        throw new IllegalArgumentException("Unknown viewType " + viewType);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        InfoItem2 item = getItem(position);
        return item == null ? InfoItem2.TYPE_NONE : item.type;
    }

    public void setData(@Nullable ArrayList<InfoItem2> items) {
        this.items = items;
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

}
